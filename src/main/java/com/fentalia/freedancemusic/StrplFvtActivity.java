package com.fentalia.freedancemusic;

/**
 * The player on the favourites path: opened with POZICIJAFAV, it hands on to PopularActivity.
 * Its fadioService is StrplActivity's.
 */
public class StrplFvtActivity extends StrplActivity {
}
