-- The README example's rows: application "demo", its connection to the database myqdp_demo,
-- a person, a node and a page, and three data sources (a table, a JPA entity and the example DMI).
-- Load it into the platform database after the first start has made the platform's tables.
DELETE FROM t_application WHERE id = 'demo';
INSERT INTO t_application (id, name, main_url, log_level, myqdp_datasource_id) VALUES ('demo', 'Demo', 'demo', 'All', 'demoConn');
DELETE FROM t_myqdp_datasource WHERE id = 'demoConn';
INSERT INTO t_myqdp_datasource (id, db_name, db_type, user_name, password, driver_class, jdbc_url, application_id)
VALUES ('demoConn', 'myqdp_demo', 'mysql', 'myqdp', 'myqdp', 'org.mariadb.jdbc.Driver', 'jdbc:mariadb://localhost:3306/myqdp_demo', 'demo');
DELETE FROM t_person WHERE id = 'p1';
INSERT INTO t_person (id, user_name, password, name, sign, sourceid, use_status, lock_status, ban_status) VALUES ('p1', 'demo', 'demo', 'Demo', 1, 0, 1, 1, 1);
DELETE FROM t_node WHERE application_id = 'demo';
INSERT INTO t_node (id, content, module, application_id) VALUES ('n1', 'list', 'book', 'demo');
DELETE FROM t_page WHERE application_id = 'demo';
INSERT INTO t_page (id, content, module, application_id) VALUES ('pg1', 'edit', 'book', 'demo');
DELETE FROM dataSource_meta WHERE name IN ('book', 'bookEntity', 'example');
INSERT INTO dataSource_meta (id, name, table_name, connect_id, pk, jpa_bean, dmi, jpa_data_load) VALUES
('ds1', 'book', 'book', 'demoConn', 'id', NULL, NULL, 1),
('ds2', 'bookEntity', 'book', 'demoConn', 'id', 'com.dranenex.example.Book', NULL, 1),
('ds3', 'example', NULL, 'demoConn', NULL, NULL, 'exampleDMI', 1);
DELETE FROM dataSource_field_meta WHERE ds_name IN ('book', 'bookEntity');
INSERT INTO dataSource_field_meta (id, ds_name, name, hidden) VALUES
('f1', 'book', 'title', 0), ('f2', 'book', 'price', 0), ('f3', 'bookEntity', 'title', 0), ('f4', 'bookEntity', 'price', 0);
DELETE FROM dataSource_method_meta WHERE ds_name = 'book';
INSERT INTO dataSource_method_meta (id, ds_name, oper_id, dmi, description) VALUES ('m1', 'book', 'download', 'exampleDMI', '下载');
DELETE FROM dataSource_application WHERE application_id = 'demo';
INSERT INTO dataSource_application (dataSource_id, application_id) VALUES ('book', 'demo'), ('bookEntity', 'demo'), ('example', 'demo');
CREATE TABLE IF NOT EXISTS myqdp_demo.book (id VARCHAR(32) PRIMARY KEY, title VARCHAR(100), price INT);
