package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PlayListFragmentMapToken1 extends TypeToken<HashMap<String,Object>> {
}
