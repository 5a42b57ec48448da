/*
 * Shared, eagerly created factory for home cards: type 1 yields a new AgingBannerHolder and every
 * other type yields null.
 */
package com.lab.facelab.view.factory;

import com.lab.facelab.ui.aging.AgingBannerHolder;
import com.lab.facelab.view.base.HolderFactory;
import com.lab.facelab.view.base.ViewCreator;

public final class HomeCardHolderFactory extends HolderFactory {
    private static HomeCardHolderFactory instance = new HomeCardHolderFactory();

    public static HomeCardHolderFactory getInstance(){
        return instance;
    }

    @Override
    public final ViewCreator createHolder(int type){
        switch(type){
            case 1:
                return new AgingBannerHolder();
            default:
                return null;
        }
    }

}
