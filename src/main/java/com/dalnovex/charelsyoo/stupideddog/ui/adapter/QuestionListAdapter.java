/*
 * Shows a list of questions. Each row has a picture, title, text, author avatar and name, and
 * optionally an answer count. The adapter keeps its own ArrayList, which setData replaces and
 * addData extends, and onBindViewHolder binds rows from it; tapping a row opens
 * QuestionDetailActivity for that question's id. Each row holder measures its own natural width
 * once when created and later sizes the picture from that width and the model's width and height.
 * setShow_answer_total affects only rows bound after the call.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionListModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionDetailActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionRecyclerViewHolder> {
    /**
     * Owned by the adapter: setData copies the elements in rather than keeping the caller's list.
     */
    private ArrayList<QuestionListModel> _list = new ArrayList<>();
    /**
     * Read by the inner holder on every bind; true by default.
     */
    private boolean show_answer_total = true;

    public void setData(ArrayList<QuestionListModel> list) {
        _list.clear();
        _list.addAll(list);

        notifyDataSetChanged();
    }

    public void addData(ArrayList<QuestionListModel> list) {
        _list.addAll(list);

        notifyDataSetChanged();
    }

    public void setShow_answer_total(boolean show) {
        show_answer_total = show;
    }

    @Override
    public QuestionRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_question, parent, false);
        return new QuestionRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuestionRecyclerViewHolder holder, final int position) {

        holder.setData(_list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound, and the list entry is looked up
                // only when the row is tapped.
                QuestionDetailActivity.startActivityWithId(view.getContext(), _list.get(position).id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }


    class QuestionRecyclerViewHolder extends RecyclerView.ViewHolder {
        private View _topDivider;
        private ImageView _pictureIv;
        private TextView _titleTv;
        private TextView _contentTv;
        private CircleImageView _avatorIv;
        private TextView _nameTv;
        private TextView _commentCountTv;
        private ImageView _commentIv;
        /**
         * Natural width of the row, measured once in the constructor and used by every later
         * setPictureHeight call.
         */
        private int itemViewWidth;

        public QuestionRecyclerViewHolder(View itemView) {
            super(itemView);
            _topDivider = itemView.findViewById(R.id.inflate_question_top_divider);
            _pictureIv = (ImageView) itemView.findViewById(R.id.inflate_question_picture_iv);
            _titleTv = (TextView) itemView.findViewById(R.id.inflate_question_title_tv);
            _contentTv = (TextView) itemView.findViewById(R.id.inflate_question_content_tv);
            _avatorIv = (CircleImageView) itemView.findViewById(R.id.inflate_question_avator_iv);
            _nameTv = (TextView) itemView.findViewById(R.id.inflate_question_name_tv);
            _commentCountTv = (TextView) itemView.findViewById(R.id.inflate_question_comment_tv);
            _commentIv = (ImageView) itemView.findViewById(R.id.inflate_question_comment_iv);

            //計算itemview的width
            itemViewWidth = measureItemWidth();
        }

        /**
         * Measures the row with no size limits before it is attached, so the result is the size
         * its content asks for, and returns its width.
         */
        private int measureItemWidth() {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(widthSpec, heightSpec);

            int mheight = itemView.getMeasuredHeight();
            int mwidth = itemView.getMeasuredWidth();
            System.err.println("pictureWidth: " + mwidth + " pictureHeight: " + mheight);
            return mwidth;
        }

        public void setData(QuestionListModel model) {
            // Only the rows at adapter positions 0 and 1 get the top divider; every other row
            // hides it, which also resets a recycled row.
            if (getItemCount() > 0 && (getAdapterPosition() == 0 || getAdapterPosition() == 1))
                _topDivider.setVisibility(View.VISIBLE);
            else
                _topDivider.setVisibility(View.GONE);
            setPictureHeight(model.width(), model.height());
            // Blanks both images with white before the loads start, so a recycled row does not
            // show the previous question's pictures while the new ones arrive.
            _pictureIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
            _avatorIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
            ImageLoader.getInstance().displayImage(model.fileName(), _pictureIv, StupidedDogApplication.getInstance().commonOptions);
            ImageLoader.getInstance().displayImage(model.avatar(), _avatorIv, StupidedDogApplication.getInstance().commonOptions);
            _titleTv.setText(model.title());
            _contentTv.setText(model.content());
            _nameTv.setText(model.nickName());
            // When false, both the count text and its icon are hidden; when true only the text is
            // set.
            if (show_answer_total)
                _commentCountTv.setText(model.answer_count() + "");
            else {
                _commentCountTv.setVisibility(View.GONE);
                _commentIv.setVisibility(View.GONE);
            }
        }

        private void setPictureHeight(float width, float height) {
            // Scales the model's aspect ratio to the measured row width in float, then truncates:
            // itemViewWidth 200, width 400 and height 300 give 150.
            int pictureHeight = (int) (itemViewWidth * height / width);
            ViewGroup.LayoutParams params = _pictureIv.getLayoutParams();
            // The layout height is three times the scaled value, so the example above ends at 450
            // pixels.
            params.height = pictureHeight * 3;
            _pictureIv.setLayoutParams(params);
            _pictureIv.invalidate();
        }
    }

}
