package io.rong.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.common.MessageContext;
import io.rong.imkit.model.RCloudType;

/**
 * Stand-in for the IM kit (not rebuilt): a message type's view. {@link #getView} plays the kit's
 * part: it inflates the provider's layout and has the provider bind the item at position.
 */
public abstract class BaseViewProvider {
    protected Context mContext;

    public BaseViewProvider(MessageContext context) {
        this.mContext = context.getContext();
    }

    protected abstract int setItemLayoutRes();

    protected abstract View getItemView(View convertView, ViewHolder holder, RCloudType data, int position, List datas);

    public View getView(ViewGroup parent, List datas, int position) {
        View convertView = LayoutInflater.from(mContext).inflate(setItemLayoutRes(), parent, false);
        return getItemView(convertView, new ViewHolder(), (RCloudType) datas.get(position), position, datas);
    }

    public static class ViewHolder {
        /**
         * The view in convertView whose id has that name.
         */
        public View obtainView(View convertView, String name) {
            Context context = convertView.getContext();
            return convertView.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
        }
    }
}
