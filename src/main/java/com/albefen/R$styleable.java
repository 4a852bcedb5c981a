/*
 * Holds one static array of attribute resource ids, kept as a fixed ordered styleable set.
 */
package com.albefen;

public final class R$styleable {
    public static final int[] attrs = {2130903286, 2130903287, 2130903288, 2130903386, 2130903513, 2130903514,
            2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130904071, 2130904073, 2130904215,
            2130904224, 2130904361, 2130904364, 2130904377};
}
