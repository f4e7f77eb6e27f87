/*
 * Holds the SQL that DbHelper runs to create its two tables. tbl_tips._id autoincrements, and
 * tbl_tips.RemedyId matches tbl_remedies._id in RemedyDao's joins. tbl_remedies._id is a plain
 * integer with no key constraint.
 */
package app.talletix;

public class RemedyTables {

    public static String tableName = "tbl_remedies";

    public static String createRemedyTableSql = String.format("CREATE TABLE %s (%s INTEGER, %s TEXT, %s TEXT)",
            tableName,
            "_id",
            "RemedyName" , "RemFullName" );

    public static String createTipTableSql = String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
            "tbl_tips",
            "_id",
            "RemedyId" ,
            "Tip" ,
            "Potency" ,
            "Dose" ,
            "Author" ,
            "Condition" ,
            "BookName" );

}
