-- Builds src/main/res/raw/weather.db: rm -f src/main/res/raw/weather.db && sqlite3 src/main/res/raw/weather.db < src/main/sql/weather.sql
-- Tables as in WeatherProvider.createTables; BaseProvider keeps the file only at user_version 8.
-- city.code holds WeatherUtils.decodeCityCode(real id) = 2 * id + 2; lon/lat hold Base64 of the decimal degrees.
PRAGMA user_version = 8;

CREATE TABLE IF NOT EXISTS province (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER);
CREATE TABLE IF NOT EXISTS city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pyname TEXT, pyshort TEXT, prov_id INTEGER, code INTEGER, lon TEXT, lat TEXT, zipcode TEXT, areacode TEXT, favorite INTEGER DEFAULT(0), type INTEGER);
CREATE TABLE IF NOT EXISTS sel_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, locate INTEGER, code INTEGER, selects INTEGER DEFAULT(0), favorite INTEGER, date INTEGER);
CREATE TABLE IF NOT EXISTS city_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cityid INTEGER, pic_size INTEGER DEFAULT(0), intro_title TEXT, intro_content TEXT, climate_title TEXT, climate_content TEXT);
CREATE TABLE IF NOT EXISTS weather_web (_id INTEGER PRIMARY KEY AUTOINCREMENT, ProvName TEXT, CityName TEXT, CityCode TEXT, CityPicName TEXT, UpdateTime TEXT, AirTemperature TEXT, Overview TEXT, WindDirection TEXT, TrendPicStart TEXT, TrendPicEnd TEXT, WindDetail TEXT, Life TEXT, CityDescrip TEXT, AirTemperature2 TEXT, Overview2 TEXT, WindDirection2 TEXT, TrendPicStart2 TEXT, TrendPicEnd2 TEXT, AirTemperature3 TEXT, Overview3 TEXT, WindDirection3 TEXT, TrendPicStart3 TEXT, TrendPicEnd3 TEXT, datetime INTEGER, type INTEGER);
CREATE TABLE IF NOT EXISTS weather (_id INTEGER PRIMARY KEY AUTOINCREMENT, CityName TEXT, city_en TEXT, date_y TEXT, date TEXT, week TEXT, fchh TEXT, cityid INTEGER, temp1 TEXT, temp2 TEXT, temp3 TEXT, temp4 TEXT, temp5 TEXT, temp6 TEXT, tempF1 TEXT, tempF2 TEXT, tempF3 TEXT, tempF4 TEXT, tempF5 TEXT, tempF6 TEXT, weather1 TEXT, weather2 TEXT, weather3 TEXT, weather4 TEXT, weather5 TEXT, weather6 TEXT, img1 INTEGER, img2 INTEGER, img3 INTEGER, img4 INTEGER, img5 INTEGER, img6 INTEGER, img7 INTEGER, img8 INTEGER, img9 INTEGER, img10 INTEGER, img11 INTEGER, img12 INTEGER, img_single INTEGER, img_title1 TEXT, img_title2 TEXT, img_title3 TEXT, img_title4 TEXT, img_title5 TEXT, img_title6 TEXT, img_title7 TEXT, img_title8 TEXT, img_title9 TEXT, img_title10 TEXT, img_title11 TEXT, img_title12 TEXT, img_title_single TEXT, wind1 TEXT, wind2 TEXT, wind3 TEXT, wind4 TEXT, wind5 TEXT, wind6 TEXT, fx1 TEXT, fx2 TEXT, f11 TEXT, f12 TEXT, f13 TEXT, f14 TEXT, f15 TEXT, f16 TEXT, idx TEXT, idx_d TEXT, index48 TEXT, index48_d TEXT, index_uv TEXT, index48_uv TEXT, index_xc TEXT, index_tr TEXT, index_co TEXT, st1 TEXT, st2 TEXT, st3 TEXT, st4 TEXT, st5 TEXT, st6 TEXT, index_cl TEXT, index_ls TEXT, index_ag TEXT, type INTEGER);
CREATE TABLE IF NOT EXISTS realtime (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityName TEXT, temp INTEGER DEFAULT(0), wind_dir TEXT, wind_speed TEXT, humidity TEXT, wse TEXT, update_time INTEGER, is_radar INTEGER DEFAULT(0), radar TEXT);
CREATE TABLE IF NOT EXISTS weather_main (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityName TEXT, dayDate TEXT, sunRiseSet TEXT, six_hours TEXT, life_index TEXT, rela_city TEXT, recent_event TEXT, update_time INTEGER);
CREATE TABLE IF NOT EXISTS warn_alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityName TEXT, update_time INTEGER, alarm_data TEXT);
CREATE TABLE IF NOT EXISTS pm_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, eng_name TEXT, date INTEGER);
CREATE TABLE IF NOT EXISTS pm25_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityname TEXT, massIdxChn INTEGER, massIdxUsa INTEGER, updateTime TEXT, station_point_chn TEXT, station_point_usa TEXT, mass_data_24hour TEXT, mass_data_2week TEXT);
CREATE TABLE IF NOT EXISTS pm25_ranking (_id INTEGER PRIMARY KEY AUTOINCREMENT, ranking_id INTEGER, ranking_type INTEGER, cityname TEXT, quality INTEGER, date INTEGER);

-- Municipalities have a province and a city of the same name (CitySwitchMgr.loadDefaultCity).
INSERT INTO province (_id, name, type) VALUES (1, '北京', 0);
INSERT INTO province (_id, name, type) VALUES (2, '上海', 0);
INSERT INTO province (_id, name, type) VALUES (3, '广东', 0);

-- real ids 101010100, 101020100, 101280101, 101280601; lon/lat 116.40/39.90, 121.47/31.23, 113.26/23.13, 114.06/22.54
-- favorite = 1 marks the hot cities that WeatherHotCityUI shows in its grid
INSERT INTO city (name, pyname, pyshort, prov_id, code, lon, lat, zipcode, areacode, favorite, type) VALUES ('北京', 'beijing', 'bj', 1, 202020202, 'MTE2LjQw', 'MzkuOTA=', '100000', '010', 1, 0);
INSERT INTO city (name, pyname, pyshort, prov_id, code, lon, lat, zipcode, areacode, favorite, type) VALUES ('上海', 'shanghai', 'sh', 2, 202040202, 'MTIxLjQ3', 'MzEuMjM=', '200000', '021', 1, 0);
INSERT INTO city (name, pyname, pyshort, prov_id, code, lon, lat, zipcode, areacode, favorite, type) VALUES ('广州', 'guangzhou', 'gz', 3, 202560204, 'MTEzLjI2', 'MjMuMTM=', '510000', '020', 1, 0);
INSERT INTO city (name, pyname, pyshort, prov_id, code, lon, lat, zipcode, areacode, favorite, type) VALUES ('深圳', 'shenzhen', 'sz', 3, 202561204, 'MTE0LjA2', 'MjIuNTQ=', '518000', '0755', 1, 0);

-- name as the city screens show it, eng_name as www.cnpm25.cn/City/{eng_name}.html takes it
INSERT INTO pm_city (name, eng_name, date) VALUES ('北京', 'beijing', 0);
INSERT INTO pm_city (name, eng_name, date) VALUES ('上海', 'shanghai', 0);
INSERT INTO pm_city (name, eng_name, date) VALUES ('广州', 'guangzhou', 0);
INSERT INTO pm_city (name, eng_name, date) VALUES ('深圳', 'shenzhen', 0);
