/*
 * Lists related news in a RecyclerView, reusing the style-2 news item layout with only its picture
 * and title left visible. Each bound row shows the related title and small picture. An optional
 * listener set through setOnItemClickLitener receives the row's view and position on tap.
 */
package com.evnedor.newslib3.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.BaseTextView;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.model.RelatedNewsModel;

import java.util.List;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    List<RelatedNewsModel> mDatas;
    public static  double widthToHeight=1.7792207792207793;
    public RelatedNewsAdapter(Context context ,List<RelatedNewsModel> datats){
        mInflater=LayoutInflater.from(context);
        mDatas=datats;
        this.context=context;
    }
    /**
     * Both fields stay null after construction and are filled in by newViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private BaseTextView mTitle;
        private ImageView mImage;
        public ViewHolder(View arg0){
            super(arg0);
        }
    }

    @Override
    public int getItemCount(){
        // The list must be non-null, because its size is read directly.
        return mDatas.size();
    }

    private Context context;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        return newViewHolder(viewGroup);
    }

    @NonNull
    private ViewHolder newViewHolder(ViewGroup viewGroup) {
        View view=mInflater.inflate(R.layout.index_news_style2,viewGroup,false);
        final ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.mImage=(ImageView)view.findViewById(R.id.imgNewsPictureStyle2);
        viewHolder.mTitle=(BaseTextView)view.findViewById(R.id.txtNewsTitleStyle2);
        // The subscript, type, review and like views are hidden once for each created row, so
        // recycled rows keep them hidden without any work in onBindViewHolder.
        view.findViewById(R.id.txtNewsSubscriptStyle2).setVisibility(View.GONE);
        view.findViewById(R.id.txtypeStyle2).setVisibility(View.GONE);
        view.findViewById(R.id.txtNewsReviewStyle2).setVisibility(View.GONE);
        view.findViewById(R.id.txtNewsZanStyle2).setVisibility(View.GONE);
        return viewHolder;
    }




    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i){

        viewHolder.mTitle.setText(mDatas.get(i).getRelatedTitle());
        LoadImageTool.loadimage(mDatas.get(i).getRelatedSmallPicUrl(),viewHolder.mImage);

        //如果设置了监听器，则进行添加
        if(mOnItemClickLitener!=null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,i);
                }
            });
        }
    }


    public  interface  OnItemClickLitener{
        void onItemClick(View view,int postion);
    }
    private  OnItemClickLitener mOnItemClickLitener;
    public void  setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
