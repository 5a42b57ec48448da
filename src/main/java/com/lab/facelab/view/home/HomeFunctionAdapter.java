package com.lab.facelab.view.home;

import com.lab.facelab.entity.region.FunctionCard;
import com.lab.facelab.view.base.BaseRecyclerAdapter;
import com.lab.facelab.view.factory.HomeCardHolderFactory;

/**
 * Home list of FunctionCard cards. Holders come from the shared HomeCardHolderFactory instance.
 */
public final class HomeFunctionAdapter extends BaseRecyclerAdapter<FunctionCard> {

    public HomeFunctionAdapter() {
        super(HomeCardHolderFactory.getInstance());
    }

}
