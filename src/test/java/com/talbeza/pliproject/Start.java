package com.talbeza.pliproject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (see README): starts the backend stand-in, launches the launcher activity
 * under Robolectric, prints the texts of the screen it lands on and writes a screenshot to
 * target/start.png. With -Dsignin=user:password it first signs in through the login screen, so
 * that the launch finds a stored session; then -Dtile=tab:position taps a tile of Home's Domestic
 * (0) or Export (1) tab, or -Ddrawer=nav_... opens a drawer entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        String signin = System.getProperty("signin", "");
        if (!signin.isEmpty()) {
            String[] user = signin.split(":", 2);
            App.signIn(user[0], user[1]).finish();
        }
        App.launch(SplashScreen.class);
        Activity screen = App.follow();
        String tile = System.getProperty("tile", "");
        String drawer = System.getProperty("drawer", "");
        if (!tile.isEmpty()) {
            String[] at = tile.split(":");
            App.openTile(screen, Integer.parseInt(at[0]), Integer.parseInt(at[1]));
        } else if (!drawer.isEmpty()) {
            NavigationView nav = screen.findViewById(R.id.nav_view);
            ((Home) screen).onNavigationItemSelected(nav.getMenu().findItem(screen.getResources().getIdentifier(drawer, "id", screen.getPackageName())));
        }
        App.waitFor(() -> true);
        Thread.sleep(1500);
        App.waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        Object shown = screen instanceof Home ? App.current(screen) : screen;
        System.out.println("== " + shown.getClass().getSimpleName());
        for (String text : App.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
