package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that the app's main screen builds on.
 */
public class BaseActivity extends AppCompatActivity {
}
