/*
 * Empty holder class for mipmap resource ids; declares no members.
 */
package com.albefen;

public final class R$mipmap {
}
