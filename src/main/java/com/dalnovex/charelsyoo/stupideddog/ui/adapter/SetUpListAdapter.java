/*
 * Shows the settings screen as a fixed list of labelled rows followed by one footer row. Labels
 * and icons come from two arrays of the same length that are read by the same index, so both must
 * change together. getItemViewType marks the position after the last label as the footer, and
 * onBindViewHolder fills and wires only the label rows. A tap is dispatched on the row's position
 * to open the password, about or web page screen.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.AboutUsActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.ModifyPasswordActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.WebViewShowActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.SetUpListHolder;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.SetupFooterHolder;

public class SetUpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nine labels; a row's index here selects its icon in _imageList and its action in the click
     * switch.
     */
    private String[] _list = {"修改密码", "意见反馈", "账号绑定", "关于我们", "社区规范", "服务条款", "隐私政策", "清除缓存", "鼓励一下"};
    private int[] _imageList = {R.drawable.ic_setup_password,
                                R.drawable.ic_setup_feedback,
                                R.drawable.ic_setup_accout,
                                R.drawable.ic_setup_aboutus,
                                R.drawable.ic_setuo_communityrule,
                                R.drawable.ic_setup_service,
                                R.drawable.ic_setup_privaterule,
                                R.drawable.ic_setup_clear,
                                R.drawable.ic_setup_encourage};

    public void setData(String[] list) {

    }

    @Override
    public int getItemViewType(int position) {
        // With nine labels, position 9 is the footer (type 0) and positions 0 to 8 are type 1.
        return position == _list.length ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_setup_footer, parent, false);
            holder = new SetupFooterHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_setup_list, parent, false);
            holder = new SetUpListHolder(v);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The footer row is left as inflated, with no data and no click listener.
        if (!(holder instanceof SetupFooterHolder)) {
            ((SetUpListHolder) holder).setData(_list[position]);
            ((SetUpListHolder) holder).setImage(_imageList[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only positions 0, 3, 4, 5 and 6 open a screen; taps on positions 1, 2, 7 and
                    // 8 fall through to default and do nothing.
                    switch (position) {
                        case 0:
                            ModifyPasswordActivity.startActivityWithId(view.getContext());
                            break;
                        case 3:
                            AboutUsActivity.startActivityWithId(view.getContext());
                            break;
                        case 4:
                            // Positions 4 to 6 each open WebViewShowActivity with a page address
                            // and the same title as the row's label.
                            WebViewShowActivity.startActivityWithString(view.getContext(), "https://api.app.example/c2.html", "社区规范");
                            break;
                        case 5:
                            WebViewShowActivity.startActivityWithString(view.getContext(),"https://api.app.example/c3.html", "服务条款");
                            break;
                        case 6:
                            WebViewShowActivity.startActivityWithString(view.getContext(), "https://api.app.example/c4.html", "隐私政策");
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One more than the label count, for the footer.
        return _list.length + 1;
    }
}
