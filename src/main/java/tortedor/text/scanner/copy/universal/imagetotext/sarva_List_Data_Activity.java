/*
 * Reads every row from sarva_Database_Helper into a list of strings, each made of the text, a
 * newline and the date, and shows that list in a ListView with one row per item.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * History screen: every saved result with the date it was saved on.
 */
public class sarva_List_Data_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sarva_activity_list_data);
        ListView mListView = findViewById(R.id.listView);
        ArrayList<String> listData = new ArrayList<>();
        sarva_Database_Helper mDatabase_Helper = new sarva_Database_Helper(this);
        // try-with-resources closes the cursor before the helper itself is closed below.
        try (Cursor data = mDatabase_Helper.getData()) {
            while (data.moveToNext()) {
                // Columns 1 and 2 are the text and the date, so a row with the text "two" shows
                // "two" on its first line and the date on its second.
                listData.add(data.getString(1) + "\n" + data.getString(2));
            }
        }
        mDatabase_Helper.close();
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listData));
    }
}
