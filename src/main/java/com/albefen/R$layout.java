/*
 * Empty holder class for layout resource ids; declares no members.
 */
package com.albefen;

public final class R$layout {
}
