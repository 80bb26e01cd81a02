/*
 * Binds a list of PushBean notifications to RecyclerView rows, highlighting unseen items and
 * showing a time line on each row. Taps and long presses on a row go through its holder to one
 * OnItemClickListener, which the owner sets after construction. Until that listener is set, input
 * on the rows is ignored.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cricket.dreamfantasy11.dream11_prediction_news_tips.R;
import cricket.dreamfantasy11.dream11_prediction_news_tips.model.PushBean;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.AppUtils;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Rows are read from this list by adapter position, and getItemCount calls size on it, so it
     * must not be null.
     */
    List<PushBean> list;

    public NotificationAdapter(Context mContext, List<PushBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Holds one inflated notification_view row and is itself the click and long-click listener on
     * rl_main, so both gestures reach the adapter-level listener with the row's current item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        RelativeLayout rl_main;
        TextView tv_title, tv_messages, tv_level, tv_time;

        public MyViewHolder(View view) {
            super(view);

            rl_main = view.findViewById(R.id.rl_main);
            tv_title = view.findViewById(R.id.tv_title);
            tv_messages = view.findViewById(R.id.tv_messages);
            tv_level = view.findViewById(R.id.tv_level);
            tv_time = view.findViewById(R.id.tv_time);

            rl_main.setOnClickListener(this);
            rl_main.setOnLongClickListener(this);
        }

        /**
         * Clicks are dropped silently until setOnItemClickListener has been called, and while the
         * row has no adapter position.
         */
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, list.get(getAdapterPosition()), false);
            }
        }

        /**
         * Returns true even when no listener is set, so the long press is consumed and onClick
         * does not also fire for the same gesture; isLongClick is passed as true here.
         */
        @Override
        public boolean onLongClick(View view) {
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, list.get(getAdapterPosition()), true);
            }
            return true;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null field or a non-numeric time string throws here. The catch leaves the row partly
        // bound instead of crashing the list; the time is cleared and the highlight set first, so a
        // recycled holder keeps neither from its previous item.
        try {
            PushBean pushBean = list.get(position);
            holder.tv_time.setText("");
            // An isSeen of "0", in any letter case, marks an unread item and gets the bg_focus
            // highlight; any other value, including null, clears the background with resource 0.
            if ("0".equalsIgnoreCase(pushBean.getIsSeen())) {
                holder.rl_main.setBackgroundResource(R.drawable.bg_focus);
            } else {
                holder.rl_main.setBackgroundResource(0);
            }
            holder.tv_title.setText(pushBean.getTitle().trim());
            holder.tv_messages.setText(pushBean.getBody().trim());
            holder.tv_level.setText(pushBean.getLevel());

            // Cricket items show their deadline when one is stored and otherwise the current time,
            // while other levels show getCurrentTime. A blank deadline such as "  " trims to
            // length 0 and falls back to now. A value like "abc" makes Long.valueOf throw, so the
            // catch runs and tv_time stays blank from the earlier reset.
            if (pushBean.getLevel().equalsIgnoreCase("cricket")) {
                if (pushBean.getDeadLine() != null && pushBean.getDeadLine().trim().length() > 0) {
                    holder.tv_time.setText("\uD83D\uDD52 Deadline : " + AppUtils.getMilliesToStr2(Long.valueOf(pushBean.getDeadLine())));
                } else {
                    holder.tv_time.setText("\uD83D\uDD52 " +AppUtils.getMilliesToStr2(System.currentTimeMillis()));
                }
            } else {
                holder.tv_time.setText("\uD83D\uDD52 " + AppUtils.getMilliesToStr2(Long.valueOf(pushBean.getCurrentTime())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Package-visible so MyViewHolder can read it; it is null until setOnItemClickListener is
     * called.
     */
    OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PushBean pushBean, boolean isLongClick);
    }
}
