package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HomeOneFragment$5$2 extends TypeToken<HashMap<String, Object>> {
    HomeOneFragment$5$2() {
    }
}
