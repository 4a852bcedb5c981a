package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class HomeTwoFragment$1$3 extends TypeToken<ArrayList<HashMap<String, Object>>> {
    HomeTwoFragment$1$3() {
    }
}
