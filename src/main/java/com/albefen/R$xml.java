/*
 * Empty holder class for xml resource ids; declares no members.
 */
package com.albefen;

public final class R$xml {
}
