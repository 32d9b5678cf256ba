package unnamed;

import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * greenDAO's StandardDatabaseStatement with the SQLiteStatement it wraps readable as
 * {@code delegate}, as the DAOs' DatabaseStatement binders read it (greenDAO keeps that field
 * private).
 */
public class StandardDatabaseStatement extends org.greenrobot.greendao.database.StandardDatabaseStatement {
    public final SQLiteStatement delegate;

    public StandardDatabaseStatement(DatabaseStatement statement) {
        // Superclass and delegate share one raw statement; the cast throws ClassCastException
        // unless it wraps a platform SQLiteStatement.
        super((SQLiteStatement) statement.getRawStatement());
        this.delegate = (SQLiteStatement) statement.getRawStatement();
    }
}
