/*
 * Empty holder class for color resource ids; declares no members.
 */
package com.albefen;

public final class R$color {
}
