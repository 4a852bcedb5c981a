package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HomeOneFragment$5$1 extends TypeToken<HashMap<String, Object>> {
    HomeOneFragment$5$1() {
    }
}
