/*
 * Base type for billing page entries, told apart by item type number.
 */
package com.lab.facelab.ui.billing.item;

import com.lab.facelab.view.base.ItemTypeProvider;

public abstract class BillingItem implements ItemTypeProvider {
}
