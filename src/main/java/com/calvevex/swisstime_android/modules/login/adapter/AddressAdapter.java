/*
 * Backs an AdapterView of addresses from its own copy of the data; clearData and addData change
 * that copy and then refresh the list. getView fills a reused or freshly inflated row from the
 * PeopleBean at its position and hooks the row's three buttons to the edit, delete and default
 * listeners, which the screen sets beforehand and which receive only the row position.
 */
package com.calvevex.swisstime_android.modules.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.bean.PeopleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表：每行显示收货人、电话和地址，带设为默认、编辑、删除三个按钮
 */
public class AddressAdapter extends BaseAdapter
{
    public interface OnItemEditListener
    {
        void onItemEdit(int position);
    }

    public interface OnItemDeleteListener
    {
        void onItemDelete(int position);
    }

    public interface OnItemDefaultListener
    {
        void onItemDefault(int position);
    }

    /**
     * The adapter keeps its own list; the constructor and addData copy elements into it, so later
     * changes to the caller's list are not seen here.
     */
    private final List<PeopleBean> addresses = new ArrayList<>();
    private final Context context;
    private OnItemEditListener editListener;
    private OnItemDeleteListener deleteListener;
    private OnItemDefaultListener defaultListener;

    public AddressAdapter(List<PeopleBean> addresses, Context context)
    {
        this.addresses.addAll(addresses);
        this.context = context;
    }

    public void setOnItemEditListener(OnItemEditListener listener)
    {
        this.editListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener)
    {
        this.deleteListener = listener;
    }

    public void setOnItemDefaultListener(OnItemDefaultListener listener)
    {
        this.defaultListener = listener;
    }

    public void clearData()
    {
        addresses.clear();
        notifyDataSetChanged();
    }

    public void addData(List<PeopleBean> list)
    {
        addresses.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return addresses.size();
    }

    @Override
    public Object getItem(int position)
    {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it does not follow an address when rows are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is, and every text and listener below is set again, so
        // nothing from the row's previous address is left behind.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        // The phone line is "+", the code, a space and the number: tel_code "41" with receiver_tel
        // "123456" shows "+41 123456"; the address line joins the province and address with a
        // space.
        PeopleBean bean = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.item_address_name_tv)).setText(bean.getReceiver());
        ((TextView) convertView.findViewById(R.id.item_address_phone_tv)).setText("+" + bean.getTel_code() + " " + bean.getReceiver_tel());
        ((TextView) convertView.findViewById(R.id.item_address_detail_tv)).setText(bean.getProv() + " " + bean.getAddress());
        TextView defaultView = (TextView) convertView.findViewById(R.id.item_address_default_tv);
        // Only the exact string "1" counts as default; "0", any other text or null shows the
        // set-default text instead.
        boolean isDefault = "1".equals(bean.getIs_default());
        defaultView.setText(isDefault ? R.string.default_address : R.string.set_default_address);
        // The selected state follows the default flag, so a selector in the row's layout can style
        // the default entry differently.
        defaultView.setSelected(isDefault);
        // New listeners are attached on every bind so that each one captures this call's position;
        // keeping a recycled row's old listeners would report the wrong address.
        defaultView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener gets only the position; the address at that position can be read
                // with getItem.
                defaultListener.onItemDefault(position);
            }
        });
        convertView.findViewById(R.id.item_address_edit_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editListener.onItemEdit(position);
            }
        });
        convertView.findViewById(R.id.item_address_delete_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteListener.onItemDelete(position);
            }
        });
        return convertView;
    }
}
