/*
 * Lists saved addresses. Each row shows the receiver, the mobile number, "district address" and a
 * default marker. Taps on the row and on its edit icon go to an AddressOperationEventListener.
 * Both click listeners are rebound on every bind, so they capture the Address of the current row
 * rather than one from a recycled view.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class AddressListAdapter extends HolderAdapter<Address, AddressListAdapter.AddressHolder> {

    private AddressOperationEventListener listener;

    public AddressListAdapter(Context ctx, List<Address> addresses) {
        super(ctx, addresses);
    }

    public void setAddressOperationEventListener(AddressOperationEventListener lis) {
        listener = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Address goodInfo, int position) {
        return inflate(R.layout.list_item_address);
    }

    @Override
    public AddressHolder buildHolder(View convertView, Address goodInfo, int position) {
        AddressHolder holder = new AddressHolder();
        holder.root = (LinearLayout) convertView.findViewById(R.id.address_root);
        holder.name = (TextView) convertView.findViewById(R.id.address_receiver);
        holder.mobile = (TextView) convertView.findViewById(R.id.address_mobile);
        holder.mobile2 = (TextView) convertView.findViewById(R.id.address_mobile2);
        holder.address = (TextView) convertView.findViewById(R.id.address_address);
        holder.isDefault = (CheckBox) convertView.findViewById(R.id.address_default);
        holder.edit = (ImageView) convertView.findViewById(R.id.address_edit);
        return holder;
    }

    @Override
    public void bindViewDatas(AddressHolder holder, final Address goodInfo, int position) {
        holder.name.setText(goodInfo.receiver);
        // An empty receiver, or one shorter than four characters, uses the mobile view; longer
        // names use mobile2. For example, a 3-character name shows mobile and a 5-character name
        // shows mobile2. Both visibilities are set every time because rows are reused, so exactly
        // one of the two is ever visible.
        if (TextUtils.isEmpty(goodInfo.receiver) || goodInfo.receiver.length() < 4) {
            holder.mobile2.setVisibility(View.GONE);
            holder.mobile.setVisibility(View.VISIBLE);
            holder.mobile.setText(goodInfo.mobile);
        } else {
            holder.mobile.setVisibility(View.GONE);
            holder.mobile2.setVisibility(View.VISIBLE);
            holder.mobile2.setText(goodInfo.mobile);
        }
        // The two parts are joined with a single space. A null district or address shows as
        // "null".
        holder.address.setText(goodInfo.district + " " + goodInfo.address);
        // The checkbox appears only on the default address, checked. Rows that are not the default
        // hide it entirely.
        holder.isDefault.setChecked(goodInfo.isDefault);
        if (goodInfo.isDefault) {
            holder.isDefault.setVisibility(View.VISIBLE);
        } else {
            holder.isDefault.setVisibility(View.GONE);
        }
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onAddressEditClicked(goodInfo);
                }
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddressItemClicked(goodInfo);
                }
            }
        });
    }

    class AddressHolder {
        LinearLayout root;
        TextView name;
        TextView mobile;
        TextView mobile2;
        TextView address;
        CheckBox isDefault;
        ImageView edit;
    }

    public interface AddressOperationEventListener {
        void onAddressItemClicked(Address address);

        void onAddressEditClicked(Address address);
    }
}
