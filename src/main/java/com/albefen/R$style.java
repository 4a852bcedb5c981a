/*
 * Empty holder class for style resource ids; declares no members.
 */
package com.albefen;

public final class R$style {
}
