package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PlayListFragmentMapToken2 extends TypeToken<HashMap<String,Object>> {
}
