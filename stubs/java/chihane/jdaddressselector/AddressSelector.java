// Stand-in for JDAddressSelector 1.1.4's AddressSelector. Written for
// this project from its callers. Its view: a line with the levels picked so far (tap it to go back a level) over
// the list of the current level. A pick asks the provider for the next level; when that level is empty, or after
// a street, the listener gets the picks and the selector starts again at the provinces.
package chihane.jdaddressselector;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector {
    private final LinearLayout view;
    private final TextView levels;
    private final ArrayAdapter<String> names;
    private final Object[] picked = new Object[4];
    private final List<Object> items = new ArrayList<>();
    private int level;
    private AddressProvider provider;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFFFFFFFF);
        levels = new TextView(context);
        levels.setPadding(32, 24, 32, 24);
        levels.setTextColor(0xFFB8860B);
        levels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level > 0) {
                    show(level - 1);
                }
            }
        });
        ListView list = new ListView(context);
        names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                picked[level] = items.get(position);
                if (level == 3) {
                    done();
                } else {
                    show(level + 1);
                }
            }
        });
        view.addView(levels);
        view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View getView() {
        return view;
    }

    public void setAddressProvider(AddressProvider provider) {
        this.provider = provider;
        show(0);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void show(final int next) {
        for (int i = next; i < picked.length; i++) {
            picked[i] = null;
        }
        AddressProvider.AddressReceiver<Object> receiver = new AddressProvider.AddressReceiver<Object>() {
            @Override
            public void send(List<Object> data) {
                // Views are updated inside send() itself, so a provider must call it on the main
                // thread; the real library's selector instead posts each answer through a Handler
                // to its UI thread.
                if (data.isEmpty() && next > 0) {
                    done();
                    return;
                }
                level = next;
                items.clear();
                items.addAll(data);
                names.clear();
                for (Object item : data) {
                    names.add(name(item));
                }
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < level; i++) {
                    line.append(name(picked[i])).append(" > ");
                }
                levels.setText(line.append("请选择"));
            }
        };
        if (next == 0) {
            provider.provideProvinces(cast(receiver));
        } else if (next == 1) {
            provider.provideCitiesWith(((Province) picked[0]).id, cast(receiver));
        } else if (next == 2) {
            provider.provideCountiesWith(((City) picked[1]).id, cast(receiver));
        } else {
            provider.provideStreetsWith(((County) picked[2]).id, cast(receiver));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> AddressProvider.AddressReceiver<T> cast(AddressProvider.AddressReceiver<Object> receiver) {
        return (AddressProvider.AddressReceiver<T>) (AddressProvider.AddressReceiver<?>) receiver;
    }

    private void done() {
        if (listener != null) {
            listener.onAddressSelected((Province) picked[0], (City) picked[1], (County) picked[2], (Street) picked[3]);
        }
        show(0);
    }

    private static String name(Object item) {
        return item instanceof Province ? ((Province) item).name : item instanceof City ? ((City) item).name : item instanceof County ? ((County) item).name : ((Street) item).name;
    }
}
