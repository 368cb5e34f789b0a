/*
 * Binds each orchard entry to a grid cell showing its name, type and cover image, and sets up
 * three gestures on that cell. Tapping the archive button opens Myfruit_Archives with the orchard
 * id and type, and tapping the manage button opens PeachThreeManageActivity with the id. A long
 * press opens a two-item dialog that either reopens AddmyfruitActivity with the whole orchard bean
 * for editing or posts a delete request. Only a successful delete reply removes the row from
 * mDatas and refreshes the list.
 */
package com.privaren.znl.adapter.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.Deletefruitbean;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.myfruitactivity.AddmyfruitActivity;
import com.privaren.znl.ui.myfruitactivity.Myfruit_Archives;
import com.privaren.znl.ui.peach.PeachThreeManageActivity;

import java.util.List;

/**
 * 我的果树adater  类型 ，名字，查看档案 ，果树管理
 */
public class FruitRecycleadapter extends CRecycleAdapter<MyFruitnumbean.PerOrchardBean> {

    public FruitRecycleadapter(Context context, List<MyFruitnumbean.PerOrchardBean> datas) {
        super(context, R.layout.myfruitgridviewitem, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final MyFruitnumbean.PerOrchardBean item, int position) {
        // A null orchard name falls back to the fixed label 我的果园, so the name field never shows
        // null; an empty string is shown as it is.
        viewHolder.setText(R.id.fruit_name, item.getOname() == null ? "我的果园" : item.getOname());
        viewHolder.setText(R.id.fruit_type, item.getType());
        // A new load request is built on every bind, so a recycled cell always asks for the cover
        // of the item it now holds.
        ImgC imgC = new ImgC<>(mContext, item.getCover(), (ImageView) viewHolder.getView(R.id.fruittx), true);
        ImageHelper.obtain().load(imgC);
        viewHolder.getView(R.id.intofruit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Myfruit_Archives.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("type", item.getType());
                mContext.startActivity(intent);
            }
        });
        viewHolder.getView(R.id.guanlifruit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PeachThreeManageActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               showListDialog(item);
                // Returning false reports the long click as not consumed; the dialog is shown
                // either way.
                return false;
            }
        });
    }

    private void showListDialog(final MyFruitnumbean.PerOrchardBean item) {
        final String[] items = {"1.修改果园信息", "2.删除果园"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(mContext);
        listDialog.setTitle("果园操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items: 0 opens the edit screen and 1 deletes; any other
                // value does nothing.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(mContext, AddmyfruitActivity.class);
                        // AddmyfruitActivity reads tag 2 and tao 1; the bean itself travels as the
                        // fruit extra, so it must be Serializable or Parcelable for putExtra to
                        // accept it.
                        intent.putExtra("tag",2);
                        intent.putExtra("tao",1);
                        intent.putExtra("fruit",item);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        deletefruit(item);
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Posts the orchard id to orchard/fruDelete and, once the server answers, takes its row out of
     * the list shown here.
     */
    private void deletefruit(MyFruitnumbean.PerOrchardBean item) {
        NetWorkHelper.obtain().url("orchard/fruDelete", this).params("id", item.getId()).
                PostCall(new DialogGsonCallback<Deletefruitbean>(null) {
                    @Override
                    protected void Success(Deletefruitbean bean) {
                        // The bound bean instance is removed, so the match relies on
                        // PerOrchardBean's equals; notifyDataSetChanged then redraws every row
                        // instead of animating a single removal.
                        mDatas.remove(item);
                        notifyDataSetChanged();
                    }
                });
    }
}
