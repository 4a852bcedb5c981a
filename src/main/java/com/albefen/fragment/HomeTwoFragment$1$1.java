package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HomeTwoFragment$1$1 extends TypeToken<HashMap<String, Object>> {
    HomeTwoFragment$1$1() {
    }
}
