package com.lab.facelab.view.home;

import com.lab.facelab.entity.region.FaceRegion;
import com.lab.facelab.view.base.BaseRecyclerAdapter;
import com.lab.facelab.view.factory.HomeCardHolderFactory;

/**
 * Home list of FaceRegion cards. Holders come from the shared HomeCardHolderFactory instance.
 */
public final class HomeFunctionAdapter extends BaseRecyclerAdapter<FaceRegion> {

    public HomeFunctionAdapter() {
        super(HomeCardHolderFactory.getInstance());
    }

}
