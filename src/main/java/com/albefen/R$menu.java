/*
 * Empty holder class for menu resource ids; declares no members.
 */
package com.albefen;

public final class R$menu {
}
