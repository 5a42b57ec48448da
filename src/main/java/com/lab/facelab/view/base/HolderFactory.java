/*
 * Maps an item type number to a new ViewCreator holder for that type.
 */
package com.lab.facelab.view.base;

public abstract class HolderFactory<T extends ViewCreator> {

    public abstract T createHolder(int type);
}
