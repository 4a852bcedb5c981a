package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class HomeOneFragment$4$3 extends TypeToken<ArrayList<HashMap<String, Object>>> {
    HomeOneFragment$4$3() {
    }
}
