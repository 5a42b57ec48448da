/*
 * Items expose a type number that holder factories use to choose a holder.
 */
package com.lab.facelab.view.base;

public interface ItemTypeProvider {

    int getItemType();

}
