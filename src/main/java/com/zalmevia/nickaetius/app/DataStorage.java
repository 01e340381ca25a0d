/*
 * Holds the process-wide item list, synchronized so that background loader threads can append to
 * it at the same time.
 */
package com.zalmevia.nickaetius.app;

import com.zalmevia.nickaetius.app.model.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataStorage {

    public static List<Item> items = Collections.synchronizedList(new ArrayList<Item>());

}
