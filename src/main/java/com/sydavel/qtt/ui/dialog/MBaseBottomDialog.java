/*
 * Builds a full-width bottom dialog that lists text entries and highlights the chosen one. Entries
 * are added through the chainable addItemView and removeItemView calls, which edit the adapter's
 * list in place. show() refreshes the adapter, attaches the inflated view and displays it, so
 * entries added before show() appear without a separate refresh. A tap on a row first reaches the
 * registered item callback, which also receives this dialog so it can dismiss it, and then moves
 * the highlight to that row.
 */
package com.sydavel.qtt.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydavel.qtt.R;

import java.util.ArrayList;

public class MBaseBottomDialog extends Dialog implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private Context context;
    private TextView titleLeftTv, titleRightTv;

    private TextView close;
    private ListView listView;
    private CharSequence title;
    private View dialogView;

    private View.OnClickListener listener;
    private OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick;
    private MBaseBottomDialogAdapter adapter;
    private View title_line;

    /**
     * The view tree is inflated and wired once here, but it is only attached to the dialog in
     * show().
     */
    public MBaseBottomDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        init();

    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        dialogView = LayoutInflater.from(context).inflate(
                R.layout.layout_bottomdialog, null);
        //关闭
        close = (TextView) dialogView.findViewById(R.id.close);
        titleLeftTv = (TextView) dialogView.findViewById(R.id.title_left);
        titleRightTv = (TextView) dialogView.findViewById(R.id.title_right);
        title_line = dialogView.findViewById(R.id.title_line);
        listView = (ListView) dialogView.findViewById(R.id.listView);
        adapter = new MBaseBottomDialogAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        close.setOnClickListener(this);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The argument goes to setBackgroundResource, so it is treated as a resource id, not as a
     * packed colour value.
     */
    public void setMBaseTitleLineColor(int color) {
        title_line.setBackgroundResource(color);
    }

    public TextView getTitleLeftTv() {
        return titleLeftTv;
    }

    public TextView getTitleRightTv() {
        return titleRightTv;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Sets which position is drawn highlighted and redraws. A value of -1, or any position outside
     * the list, leaves no row highlighted.
     */
    public void setSelect(int select) {
        adapter.selector = select;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any click routed here dismisses the dialog. The listener is called only for the close
        // view, and only if one was set.
        dismiss();
        if (v.getId() == R.id.close && listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The callback runs before the highlight moves, so inside it getAdapter().getSelector()
        // still returns the previous selection.
        if (onMBaseBottomDialogItemOnClick != null) {
            onMBaseBottomDialogItemOnClick.mbaseBottomDialogItemOnClick(parent, view,
                    position, id, this);
        }
        adapter.selector = position;
        adapter.notifyDataSetChanged();
    }

    public interface OnMBaseBottomDialogItemOnClick {
        void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view,
                                          int position, long id, Dialog dialog);
    }

    public MBaseBottomDialog.OnMBaseBottomDialogItemOnClick getOnMBaseBottomDialogItemOnClick() {
        return onMBaseBottomDialogItemOnClick;
    }

    public void setOnMBaseBottomDialogItemOnClick(MBaseBottomDialog.OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick) {
        this.onMBaseBottomDialogItemOnClick = onMBaseBottomDialogItemOnClick;
    }

    public MBaseBottomDialogAdapter getAdapter() {
        return adapter;
    }

    public class MBaseBottomDialogAdapter extends BaseAdapter {
        //选择的item
        private int selector = -1;
        private ArrayList<BottomDialogItemEntity> adapterList = new ArrayList<BottomDialogItemEntity>();

        public int getSelector() {
            return selector;
        }

        public ArrayList<BottomDialogItemEntity> getAdapterList() {
            return adapterList;
        }

        /**
         * Replaces the backing list by reference, so later addItemView calls edit the caller's
         * list. Call notifyDataSetChanged afterwards if the dialog is showing.
         */
        public void setAdapterList(ArrayList<BottomDialogItemEntity> adapterList) {
            this.adapterList = adapterList;
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int position) {
            return adapterList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once, and its TextView is cached in a ViewHolder stored as the
            // view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.mbasedialog_item_two_layout, parent, false);
                //根布局为LinearLayout时内容居中
                if (convertView instanceof LinearLayout) {
                    ((LinearLayout) convertView).setGravity(Gravity.CENTER);
                }
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            } else {
                holder = (MBaseBottomDialogAdapter.ViewHolder) convertView.getTag();
            }
            // Both the background colour and the selected state are set on every bind, since a
            // recycled row may still carry the previous row's highlight.
            if (position == selector) {
                //选择颜色
                holder.item_text.setBackgroundColor(context.getResources().getColor(R.color.color_beaa72));
            } else {
                //非选择颜色
                holder.item_text.setBackgroundColor(context.getResources().getColor(R.color.White));
            }
            holder.item_text.setSelected(position == selector ? true : false);
            BottomDialogItemEntity item = adapterList.get(position);
            holder.item_text.setText(item.getName());
            return convertView;
        }

        class ViewHolder {
            TextView item_text;
        }
    }

    public MBaseBottomDialog addItemView(CharSequence name) {
        // -1 is the icon value used when none is given.
        return addItemView(name, -1);
    }

    public MBaseBottomDialog addItemView(CharSequence name, @DrawableRes int icon) {
        BottomDialogItemEntity item = new BottomDialogItemEntity(name, icon);
        adapter.getAdapterList().add(item);
        return this;
    }

    public MBaseBottomDialog addItemView(int position, CharSequence name) {
        addItemView(position, name, -1);
        return this;
    }

    public MBaseBottomDialog addItemView(int position, CharSequence name,
                                         @DrawableRes int icon) {
        BottomDialogItemEntity item = new BottomDialogItemEntity(name, icon);
        // ArrayList.add(index, ...) shifts later entries up and throws IndexOutOfBoundsException
        // if position is below 0 or above the current size. With 3 entries, position 3 appends and
        // position 4 throws.
        adapter.getAdapterList().add(position, item);
        return this;
    }

    public MBaseBottomDialog removeItemView(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. Like the add calls, it
        // does not refresh the view by itself.
        adapter.getAdapterList().remove(position);
        return this;
    }

    public MBaseBottomDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;

    }

    public CharSequence getTitle(CharSequence title) {
        return this.title;

    }

    @Override
    public void show() {
        // Refreshing first makes entries added while the dialog was hidden appear. setContentView
        // is repeated on every show with the same dialogView, sized to full width and content
        // height.
        notifyDataSetChanged();
        getWindow().setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, layoutParams);
        // Back presses and taps outside the dialog both cancel it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }

    class BottomDialogItemEntity {
        private CharSequence name;

        public BottomDialogItemEntity(CharSequence name, int icon) {
            this.name = name;

        }

        public CharSequence getName() {
            return name;
        }

        public void setName(CharSequence name) {
            this.name = name;
        }


    }
}
