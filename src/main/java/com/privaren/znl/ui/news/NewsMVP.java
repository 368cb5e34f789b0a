/*
 * Defines the contracts between NewsPresenter, the activity that supplies the recycler, and the
 * interchangeable video and article models that fetch pages and build the adapter and layout
 * manager.
 */
package com.privaren.znl.ui.news;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;

public interface NewsMVP {

    interface NewsView {
        XRecyclerView getRecycleView();
    }

    interface NewsModel {
        int getSize();

        void initSize();

        ColumeConfig setId(String id);

        ColumeConfig setPosition(int type);

        ColumeConfig Config();

        void setDataClick(setDataClick click);

        void onDataClicking(PullClick click);

        void getData(ColumeConfig columeConfig);

        void Cancle();

        CRecycleAdapter Adapter(Context context, setAdapterClick click);


        RecyclerView.LayoutManager LayoutManager(Context context);

        interface setAdapterClick {
        }

        interface setDataClick {
            <T> void onData(T bean);
        }

        /**
         * Carries callbacks from a model back to the presenter. onSucces reports the loaded item
         * count, and the presenter uses the other two to finish refresh and load-more.
         */
        interface PullClick {
            void onSucces(int size);

            void RefreshPullData(int nodateImg);

            void RefreshPushData(int nodateImg);
        }
    }
}
