package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class HomeOneFragment$5$3 extends TypeToken<ArrayList<HashMap<String, Object>>> {
    HomeOneFragment$5$3() {
    }
}
