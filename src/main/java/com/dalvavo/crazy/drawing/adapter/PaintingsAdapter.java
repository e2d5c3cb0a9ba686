/*
 * Binds a list of WordInfo items to paint_item rows in a RecyclerView. A finished item (status 1
 * with a non-empty wordName) shows its name, plus a cover image loaded with Glide when a file
 * named <id>.png exists under FileTools.getNetworkCoverPath(). Every other item shows only the
 * clock icon. setDataList swaps in the caller's list and redraws all rows. The optional click
 * listener receives the row's current position on tap and on long press.
 */
package com.dalvavo.crazy.drawing.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.bean.WordInfo;
import com.dalvavo.crazy.drawing.util.FileTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaintingsAdapter extends RecyclerView.Adapter<PaintingsAdapter.PaintViewHolder> {

    private final String TAG = PaintingsAdapter.class.getSimpleName();
    private List<WordInfo> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The caller's list object is kept rather than copied, so later edits to it appear only after
     * another notify call. A null argument throws at the size log before the assignment.
     */
    public void setDataList(List<WordInfo> mList) {
        Log.d(TAG, "PaintingsAdapter: " + mList.size());
        this.mList = mList;
        notifyDataSetChanged();
    }

    public PaintingsAdapter(Context context) {
        mContext = context;
        // Stable ids come from getItemId, which returns the position, so an id follows the row
        // slot, not the word.
        setHasStableIds(true);
    }

    public class PaintViewHolder extends RecyclerView.ViewHolder {

        TextView paint_item_name;
        ImageView paint_item_clock, paint_item_img;

        public PaintViewHolder(View view) {
            super(view);
            paint_item_name = view.findViewById(R.id.paint_item_name);
            paint_item_clock = view.findViewById(R.id.paint_item_clock);
            paint_item_img = view.findViewById(R.id.paint_item_img);
        }
    }

    @Override
    public PaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.paint_item, parent, false);
        return new PaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PaintViewHolder holder, final int position) {

        //绘画作品状态 1展示
        if (mList.get(position).status == 1 && !TextUtils.isEmpty(mList.get(position).wordName)) {
            //已完成
            holder.paint_item_name.setVisibility(View.VISIBLE);
            holder.paint_item_name.setText(mList.get(position).wordName);
            holder.paint_item_img.setVisibility(View.VISIBLE);

            // The file is looked up twice, once to test and once to load. For example, id 12 maps
            // to 12.png in the cover folder.
            if (!TextUtils.isEmpty(getItemImgFromLocal("" + mList.get(position).id))) {
                Glide.with(mContext)
                        .load(Uri.fromFile(new File(getItemImgFromLocal("" + mList.get(position).id))))
                        .fitCenter()
                        .into(holder.paint_item_img);

            } else {
                // INVISIBLE keeps the image's layout space, unlike the GONE used for unfinished
                // items.
                holder.paint_item_img.setVisibility(View.INVISIBLE);
            }
            holder.paint_item_clock.setVisibility(View.GONE);
        } else {
            //未完成
            holder.paint_item_name.setVisibility(View.GONE);
            holder.paint_item_img.setVisibility(View.GONE);
            holder.paint_item_clock.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only if one was set before this row was bound, so setting one
        // later affects only rows bound afterwards.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after items move
                    // without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Returns the absolute path of <id>.png in the cover folder, or null when no such file exists,
     * which the bind code's isEmpty check treats as missing.
     */
    public String getItemImgFromLocal(String id) {
        File fileImg = new File(FileTools.getNetworkCoverPath(), id + ".png");
        if (fileImg.exists()) {
            return fileImg.getAbsolutePath();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
