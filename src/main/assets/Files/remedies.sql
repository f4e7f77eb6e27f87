INSERT INTO tbl_remedies (_id, RemedyName, RemFullName) VALUES (1, 'Arnica', 'Arnica Montana');
INSERT INTO tbl_remedies (_id, RemedyName, RemFullName) VALUES (2, 'Belladonna', 'Atropa Belladonna');
INSERT INTO tbl_remedies (_id, RemedyName, RemFullName) VALUES (3, 'Nux Vomica', 'Strychnos Nux Vomica');
