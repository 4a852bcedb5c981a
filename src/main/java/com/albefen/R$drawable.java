/*
 * Empty holder class for drawable resource ids; declares no members.
 */
package com.albefen;

public final class R$drawable {
}
