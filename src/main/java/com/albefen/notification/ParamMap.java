package com.albefen.notification;

import java.util.HashMap;

import types.TypeHolder;

/**
 * Captures the generic map type so it survives erasure when passed as a type token.
 */
public final class ParamMap extends TypeHolder<HashMap<String, Object>>{}
