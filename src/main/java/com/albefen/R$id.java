/*
 * Empty holder class for view id resources; declares no members.
 */
package com.albefen;

public final class R$id {
}
