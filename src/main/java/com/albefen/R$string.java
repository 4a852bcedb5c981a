/*
 * Empty holder class for string resource ids; declares no members.
 */
package com.albefen;

public final class R$string {
}
