/*
 * Empty holder class for attribute resource ids; declares no members.
 */
package com.albefen;

public final class R$attr {
}
