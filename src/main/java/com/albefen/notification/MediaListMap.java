package com.albefen.notification;

import java.util.ArrayList;
import java.util.HashMap;

import types.TypeHolder;

/**
 * Type token for a list of maps, kept so the element types are not erased.
 */
public final class MediaListMap extends TypeHolder<ArrayList<HashMap<String, Object>>>{}
