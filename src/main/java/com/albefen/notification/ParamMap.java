package com.albefen.notification;

import java.util.HashMap;

import reflect.TypeReference;

/**
 * Captures the generic map type so it survives erasure when passed as a type token.
 */
public final class ParamMap extends TypeReference<HashMap<String, Object>>{}
