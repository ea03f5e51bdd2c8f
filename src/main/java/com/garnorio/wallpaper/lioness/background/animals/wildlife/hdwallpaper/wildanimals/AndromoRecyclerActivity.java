/*
 * Builds one intent for every listed screen except this one, then shows them in a vertical
 * RecyclerView of plain buttons. super.onCreate runs first because it calls initLayout, which sets
 * the layout holding R.id.recycler. The adapter reads the screens list it closes over, and that
 * list is complete before the adapter is set.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen whose list holds one button per other screen of getActivityClasses(), labelled as the
 * manifest labels that screen. A tap opens the screen.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Intent> screens = new ArrayList<>();
        String[] names = getActivityClasses();
        // own is -1 when this class is not in its own list, and then every entry gets a button.
        // For example, with three names and own 0, the list holds entries 1 and 2 in that order.
        int own = IndexResolver.resolveIndex(this);
        for (int i = 0; i < names.length; i++) {
            if (i != own) {
                screens.add(IndexResolver.screenIntent(this, names[i]));
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is a bare Button with no layout resource, which is why binding casts
                // holder.itemView back to Button.
                return new RecyclerView.ViewHolder(new Button(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Declared final so that the click listener can capture it. Every bind sets a new
                // listener, so a recycled button opens the screen it now shows.
                final Intent screen = screens.get(position);
                Button button = (Button) holder.itemView;
                button.setText(screen.resolveActivityInfo(getPackageManager(), 0).loadLabel(getPackageManager()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.launch(AndromoRecyclerActivity.this, screen);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return screens.size();
            }
        });
    }
}
