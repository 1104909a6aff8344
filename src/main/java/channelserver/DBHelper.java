package channelserver;

import gui.ComDialog;
import gui.ConfigurationFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import utils.ParseFiles;

/**Класс для работы с БД
 * 
 */
public class DBHelper {
	/**Соединение с базой данных*/
	private static Connection cn;
	/**Массив вида {do, ПСК}, где do- команда на закрытие чем-либо занятого ПСК,
	 * ПСК - номер занятого порта*/
	public static ArrayList<Integer[]> comsToRemove = new ArrayList<Integer[]>();
	
	/**Пароль администратора по умолчанию*/
	public final static String defaultPass = "5492";
	
	/**Константа для отчетов вызова*/
	private final static int TYPECALL = 0;
	/**Константа для отчетов о SMS*/
	private final static int TYPESMS = 1;
	/**Константа для отчетов обновления ПО*/
	private final static int TYPEUPD = 2;
	/**Константа для отчетов установки параметров*/
	private final static int TYPESET = 3;
	
	private static DateFormat dt = DateFormat.getDateTimeInstance();

	/**Добавление приборов*/
	public final static int ADD = 0;
	/**Удаление приборов*/
	public final static int DELETE = 1;
	/**Редактирование приборов*/
	public final static int EDIT = 2;
	
	/**Число дней хранения истории по умолчанию*/
	public static int defHistDays = 7;
	private static String[] conParams;
	
	/**Экспортирует текущую базу данных в файл dump.sql в виде набора
	 * INSERT-запросов в кодировке UTF-8*/
	public static void dumpSqlite() throws IOException, SQLException {
		File dump = new File(ParseFiles.getAppDir() + "dump.sql");
		if (dump.exists())
			dump.delete();
		try (OutputStream os = new FileOutputStream(dump)){
			//Пишем сначала таблицу приборов
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("SELECT * FROM devices;")) {
					if (rs != null)
						while (rs.next()) {
							String s = "INSERT INTO devices (imei,description,state,ip,type,port,firmware,sim,phone1,phone2,timetable,"
									+ "otap,password,tc65,mode,serveraddress,delivery,revision,interf,hardware) VALUES ("
									+ rs.getString("imei") + ",";
							String descr = rs.getString("description"); //Делаем, как много ниже; см. коммент
							s += rs.wasNull() ? "NULL," : "'" + escape(descr) + "',";
							s += rs.getInt("state") + ",'" + escape(rs.getString("ip")) + "'," + rs.getInt("type")
								+ "," + rs.getInt("port") + "," + rs.getInt("firmware") + ","
								+ (rs.getBoolean("sim") ? "TRUE" : "FALSE") + ",";
							descr = rs.getString("phone1");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("phone2");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("timetable");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("otap");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							//Предварительно читаем значение из rs, ибо иначе проверка на NULL
							//еще работать не будет
							descr = rs.getString("password");
							//И дальше проверяем, не вернется ли NULL
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							s += (rs.getBoolean("tc65") ? "TRUE" : "FALSE") + ","
								+ (rs.getBoolean("MODE") ? "TRUE" : "FALSE") + ",";
							descr = rs.getString("serveraddress");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							s += (rs.getBoolean("delivery") ? "TRUE" : "FALSE") + ",";
							int d = rs.getInt("revision");
							s += (rs.wasNull() ? "NULL" : d) + ",";
							descr = rs.getString("interf");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("hardware");
							s += (rs.wasNull() ? "NULL)" : "'" + escape(descr) + "')") + ";\r";
							os.write(s.getBytes("UTF-8"));
						}
				}
			}
			//Далее таблицу работы с приборами
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("SELECT * FROM devactions;")) {
					if (rs != null)
						while (rs.next()) {
							String s = "INSERT INTO devactions (date,action,imei,description,tc65,type,ip,port,phone1,phone2,timetable,"
									+ "otap) VALUES("
									+ rs.getLong("date") + "," + rs.getInt("action") + ","
									+ rs.getString("imei") + ",";
							String descr = rs.getString("description"); //Делаем, как много ниже; см. коммент
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ","
									+ (rs.getBoolean("tc65") ? "TRUE" : "FALSE") + ","
								+ (rs.getBoolean("type") ? "TRUE" : "FALSE") + ",'"
								+ escape(rs.getString("ip")) + "',"
								+ rs.getInt("port") + ",";
							descr = rs.getString("phone1");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("phone2");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("timetable");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ",";
							descr = rs.getString("otap");
							s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ");\r";
							os.write(s.getBytes("UTF-8"));
						}
				}
			}
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("SELECT * FROM gprs;")) {
					if (rs != null)
						while (rs.next()) {
							String s = "INSERT INTO gprs (conndate,`signal`,balance,sim,disdate,traffic,imei,firmware,"
									+ "revision) VALUES (";
							long sig = rs.getLong("conndate");
							s += (rs.wasNull() ? "NULL" : sig) + ",";
							sig = rs.getInt("signal");
							s += (rs.wasNull() ? "NULL" : sig) + ",";
							float bal = rs.getFloat("balance");
							s += (rs.wasNull() ? "NULL" : bal) + ","
							+ (rs.getBoolean("sim") ? "TRUE" : "FALSE") + ",";
							sig = rs.getLong("disdate");
							s += (rs.wasNull() ? "NULL" : sig) + ",";
							sig = rs.getInt("traffic");
							s += (rs.wasNull() ? "NULL" : sig) + ",";
							s += rs.getString("imei") + ",";
							sig = rs.getInt("firmware");
							s += (rs.wasNull() ? "NULL" : sig) + ",";
							sig = rs.getInt("revision");
							s += (rs.wasNull() ? "NULL" : sig) + ");\r";
							os.write(s.getBytes("UTF-8"));
						}
				}
			}
			//Свалка таблиц с историями
			String[] tables = {"calls", "firm", "set", "sms"};
			for (int i = 0; i < tables.length; i++) {
				try (Statement stat = cn.createStatement()) {
					try (ResultSet rs = stat.executeQuery("SELECT * FROM '" + tables[i] + "';")) {
						if (rs != null)
							while (rs.next()) {
								String s = "INSERT INTO `" + tables[i] + "` (date, imei, description, result) VALUES("
								+ rs.getLong("date") + ","
								+ rs.getString("imei") + ",";
								String descr = rs.getString("description"); //Делаем, как много ниже; см. коммент
								s += (rs.wasNull() ? "NULL" : "'" + escape(descr) + "'") + ","
								+ rs.getInt("result") + ");\r";
								os.write(s.getBytes("UTF-8"));
							}
					}
				}
			}
			//И пользователи
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("SELECT * FROM users;")) {
					if (rs != null)
						while (rs.next()) {
							String s = "INSERT INTO users (name, password, access) VALUES('"
									+ escape(rs.getString("name")) + "','"
									+ escape(rs.getString("password")) + "'," + rs.getInt("access") + ");\r";
							os.write(s.getBytes("UTF-8"));
						}
				}
			}
		}
	}
	
	/**Экранирует строку для записи в dump.sql внутри кавычек: обратную косую черту, кавычку
	 * и "\r", которым loadDump разделяет запросы*/
	private static String escape(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r");
	}
	
	
	/**Загружает в MySQL базу, выгруженную dumpSqlite в dump.sql: выполняет по очереди
	 * все запросы файла, каждый из которых заканчивается "\r"*/
	public static void loadDump() throws IOException, SQLException {
		String dump = FileUtils.readFileToString(new File(ParseFiles.getAppDir() + "dump.sql"), "UTF-8");
		try (Statement stat = cn.createStatement()) {
			for (String query : dump.split("\r")) {
				if (!query.trim().isEmpty())
					stat.execute(query);
			}
		}
	}
	
	/**Соединение с сервером MySQL и его настройка
	 * @param host адрес сервера MySQL
	 * @param port порт для подключения к MySQL
	 * @param user пользователь
	 * @param password пароль*/
	public static void connectMySqlDb(String host, String port, String user, String password) throws SQLException,
	IOException {
		conParams = new String[] {host, port, user, password};
		String conn = "jdbc:mysql://" + host + ":" + port + "/?user=" + user + "&password=" 
				+ password +"&allowMultiQueries=true";
		cn = DriverManager.getConnection(conn);

		//Создание БД, если таковой нет
		try (BufferedReader br = 
				new BufferedReader(new InputStreamReader(new FileInputStream(new File("src/DB/mysqlSchema")),
						"UTF-8"))) {
			String line = br.readLine();
			while (line != null) {
				try (Statement stat = cn.createStatement()) {
					stat.execute(line.trim());
				}
				line = br.readLine();
			}
		}
		cn.close();
		cn = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/irzserver?user="
				+ user + "&password=" + password + "&allowMultiQueries=true"); //Всегда с нашей БД
		//Обновление таблиц на предмет появления нового столбца
		try (Statement stat = cn.createStatement()) {
			try (ResultSet rs = stat.executeQuery("SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME="
					+ "'devices' AND column_name='devtype'")) {
				if (!rs.next())
					stat.executeUpdate("ALTER TABLE `devices` ADD `devtype` CHAR(30); ALTER TABLE `devactions` "
							+ "ADD `devtype` CHAR(30);");
			}
		}
	}
	
	/**Пытается переподключить MySQL после обрыва связи.
	 * Используется в методах запросов
	 * @param db 4-элементный массив, составленный по образцу из вызова connectMySqlDb
	 * @return true при успехе, false при неудаче
	 */
	public static boolean reconnect(String[] db) {
		if (db == null || db.length < 4)
			return false;
		conParams = db;
		//Сначала закрываем текущее соединение
		close();
		try {
			connectMySqlDb(db[0], db[1], db[2], db[3]);
			return true;
		} catch (SQLException | IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**Соединение с файлом SQLite и создание таблицы пользователей
	 * @return true, если таблицы devactions еще нет;
	 * 	false в ином случае или при ошибке */
	public static boolean connectSQLite() throws SQLException, ClassNotFoundException {
		Class.forName("org.sqlite.JDBC");
	    //Соединение
	    cn = DriverManager.getConnection("jdbc:sqlite:" + ParseFiles.getAppDir() + "ChannelServer");
	    //Проверка наличия таблицы пользователей и добавление ее в случае отсутствия
	    Statement updateStat = cn.createStatement();
	    StringBuilder sb = new StringBuilder(2048);
	    String creation = "";
	    try {
			try (BufferedReader in = new BufferedReader(new FileReader("src/DB/users"))) {
				String str;
				while ((str = in.readLine()) != null)
					sb.append("\n" + str);
				creation += sb.toString();
			}
			updateStat.executeUpdate(creation);
			//Добавляем админа по умолчанию
			if (isUsersEmpty())
				addUser("admin", defaultPass, 0);
			
			//Проверяем наличие таблицы devactions
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='devactions';")) {
					return rs.getInt(1) == 0;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			updateStat.close();
		}
	}
	
	/**Проверяет, включена ли глобальная переменная event_scheduler, и если нет, то
	 * включает ее
	 * @return true, если шедулер только что включился, false, если фиксация
	 * событий на сервере и так была активирована
	 * @throws SQLException если запрос пошел не так
	 */
	public static boolean turnOnSchedulerIfOff() throws SQLException {
		boolean isOn = false;
		int attept = 0;
		while (attept < 2) {
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("SHOW GLOBAL VARIABLES LIKE 'event_scheduler';")) {
					try (Statement createStat = cn.createStatement()) {
						if (rs.next())
							isOn = rs.getString("Value").equalsIgnoreCase("on")
								|| rs.getString("Value").equals("1");
						if (!isOn) {
							createStat.execute("SET GLOBAL event_scheduler = ON;");
						}
					}
				}
			} catch (SQLNonTransientConnectionException ex) {
				if (attept == 0 && DBHelper.reconnect(conParams)) {
			  		attept++;
			  		continue;
				}
			  	throw ex;
			}
		    
		    break;
		}
		return !isOn;
	}
	
	/**Устанавливает период хранения истории прибора
	 * @param days число дней для хранения истории, после которых все прочее она вычищается*/
	public static void updHistDays(int days) throws SQLException {
		int attept = 0;
		while (attept < 2) {
			try (Statement stat = cn.createStatement()) {
				stat.execute("ALTER EVENT clear_commands_event DO call clear_commands("
					+ days + ");");
			} catch (SQLNonTransientConnectionException ex) {
				if (attept == 0 && DBHelper.reconnect(conParams)) {
			  		attept++;
			  		continue;
				}
			  	throw ex;
			}
			break;
		}
	}
	
	/**Опрашивает базу на предмет ПСК приборов с типом 0 и возвращает используемые,
	 * чтобы блокировать выбор портов COM в интерфейсе сервера.
	 * @return массив пар значений ip, port для каждого такого прибора подряд */
	public static Integer[] getBusyComs() throws SQLException {
		ArrayList<Integer> ports = new ArrayList<Integer>();
		int attept = 0;
		while (attept < 2) {
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("select ip, port from devices where type=0 AND ip IS "
						+ "not null AND ip != '';")) {
					while (rs.next()) {
						ports.add(rs.getInt(1));
						ports.add(rs.getInt(2));
					}
				}
			} catch (SQLNonTransientConnectionException ex) {
				if (attept == 0 && DBHelper.reconnect(conParams)) {
			  		attept++;
			  		continue;
				}
			  	throw ex;
			}
			break;
		}
		
		Integer[] res = new Integer[ports.size()];
		ports.toArray(res);
		return res;
	}
	
	/**Опрашивает базу на предмет ПСК и помечает в переданном списке используемые
	 * @param coms - список компортов для замены ключей
	 * @return тот же список с отмеченными занятыми портами */
	public static ArrayList<ComDialog.ComPair> markBusyComs(ArrayList<ComDialog.ComPair> coms) throws SQLException {
		int attept = 0;
		while (attept < 2) {
			try (Statement stat = cn.createStatement()) {
				try (ResultSet rs = stat.executeQuery("select ip, port from devices where type=0 AND ip IS not null AND"
						+ " ip != '';")) {
					while (rs.next()) {
						for (ComDialog.ComPair cc : coms)
							if (cc.com0 == rs.getInt(1)) {
								cc.used = true;
								break;
							}
					}
				}
			} catch (SQLNonTransientConnectionException ex) {
				if (attept == 0 && DBHelper.reconnect(conParams)) {
			  		attept++;
			  		continue;
				}
			  	throw ex;
			}
			break;
		}
		return coms;
	}
	
	/**Возвращает пользователей БД
	 * @return АЛ массивов вида {пользователь, хэш пароля, доступ} для всех пользователей*/
	public static ArrayList<String[]> getUsers() {
		ArrayList<String[]> res = new ArrayList<String[]>();
		Statement stat = null;
		ResultSet rs = null;
    	try {//Повтор предусмотрен для случая, когда переподключение было успешным
    		int attept = 0;
    		while (attept < 2) {
    			try {
    				stat = cn.createStatement();
    				rs = stat.executeQuery("select * from users;");
    				//Если таблица пользователей пуста, то возвращается пустой АЛ
    				if (rs != null && rs.next())
    					do {
    						String[] user = new String[3];
    						user[0] = rs.getString("name");
    						user[1] = rs.getString("password");
    						user[2] = rs.getString("access");
    						res.add(user);
    					} while (rs.next());
    			} catch (SQLNonTransientConnectionException ex) {
  		  		if (attept == 0 && DBHelper.reconnect(conParams)) {
  		  			attept++;
  		  			continue;
  		  		}
  		  		throw ex;
  		  	}
    			break;
    		}
		} catch (SQLException e) {
		} finally {
			try {
				if (stat != null)
					stat.close();
				if (rs != null)
					rs.close();
			} catch (SQLException | NullPointerException e) {}
			return res;
		}
	}
	
	/**Добавляет пользователя
	 * @param access если 0, то администратор, если 1, то обслуживающий приборы*/
	public static boolean addUser(String name, String password, int access) throws SQLException {
		//Хэширование пароля, перед занесением в базу
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			//Если при конвертации в UTF-8 возникла проблема, то используется
			//обычный вариант
			try {
				password = new String(md.digest(password.getBytes("UTF-8")), "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				password = new String(md.digest(password.getBytes()));
			}
		} catch (NoSuchAlgorithmException e) {
		}
		
		PreparedStatement prep = null;
		try {
			int attept = 0;
			while (attept < 2) {
				try {
					prep = cn.prepareStatement("insert into users (name, password, access) values (?, ?, ?);");
					prep.setString(1, name);
					prep.setString(2, password);
					prep.setString(3, "" + access);
					prep.addBatch();
					prep.executeBatch();
					return true;
				} catch (SQLNonTransientConnectionException ex) {
			  		if (attept == 0 && DBHelper.reconnect(conParams)) {
			  			attept++;
			  			continue;
			  		}
			  		throw ex;
			  	}
			}
		} finally {
			try {
				prep.close();
			} catch (SQLException | NullPointerException e) {}
		}
		return false;
	}
	
	/**Редактирует пользователя
	 * @param password если хэш из базы и введенный пароль не равны, значит был введен
	 *  новый пароль, и тогда производится хэширование. В ином случае пользователь
	 *  правил либо доступ, либо ни того ни другого.
	 * @param access если 0, то администратор, если 1, то обслуживающий приборы*/
	public static boolean editUser(String name, String password, int access) {
		//Проверка пароля
		String passInDB = getHashedPassword(name);
		if (!password.equals(passInDB)) {
			//Хэширование пароля, перед занесением в базу
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				//Если при конвертации в UTF-8 возникла проблема, то используется
				//обычный вариант
				try {
					password = new String(md.digest(password.getBytes("UTF-8")), "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					password = new String(md.digest(password.getBytes()));
				}
			} catch (NoSuchAlgorithmException e) {
			}
		}
		
		PreparedStatement prep = null;
		try {
			prep = cn.prepareStatement("update users set password=?, access=? where name=?;");
			prep.setString(1, password);
			prep.setInt(2, access);
			prep.setString(3, name);
			prep.execute();
		} catch (SQLException e) {
			return false;
		} finally {
			try {
				prep.close();
			} catch (SQLException | NullPointerException e) {}
		}
		return true;
	}
	
	/**Возвращает хэшированный пароль пользователя
	 * @return если такой пользователь есть, то его пароль, если нет - null*/
	public static String getHashedPassword(String name) {
		PreparedStatement stat = null;
		ResultSet rs = null;
		String pass = null;
    	try {//Повтор предусмотрен для случая, когда переподключение было успешным
    		int attept = 0;
    		while (attept < 2) {
    			try {
    				stat = cn.prepareStatement("select password from users where name=?;");
    				stat.setString(1, name);
    				rs = stat.executeQuery();
    				//Если пользователь имеется, то заносится хэшированный пароль, иначе null
    				if (rs != null && rs.next())
    					pass = rs.getString("password");
    			} catch (SQLNonTransientConnectionException ex) {
  		  		if (attept == 0 && DBHelper.reconnect(conParams)) {
  		  			attept++;
  		  			continue;
  		  		}
  		  		throw ex;
  		  	}
    			break;
    		}
		} catch (SQLException e) {
		} finally {
			try {
				if (stat != null)
					stat.close();
				if (rs != null)
					rs.close();
			} catch (SQLException | NullPointerException e) {}
			return pass;
		}
	}
	
	/**Удаляет пользователя*/
	public static boolean deleteUser(String name) {
		PreparedStatement prep = null;
		try {
			int attept = 0;
			while (attept < 2) {
				try {
					prep = cn.prepareStatement("DELETE FROM users where name=?;");
					prep.setString(1, name);
					prep.execute();
					return true;
				} catch (SQLNonTransientConnectionException ex) {
			  		if (attept == 0 && DBHelper.reconnect(conParams))
			  			attept++;
			  		else
			  			throw ex;
			  	}
			}
		} catch (SQLException e) {
		} finally {
			try {
				prep.close();
			} catch (SQLException | NullPointerException e) {}
		}
		return false;
	}
	
	/**Проверяет, есть ли пользователь с таким именем и паролем
	 * @return true, если имеется; false, если нет, соединение не установлено
	 * либо произошла ошибка*/
	public static boolean checkUser(String name, String password) {
		if (cn == null)
			return false;
		//Хэширование пароля, перед проверкой
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			//Если при конвертации в UTF-8 возникла проблема, то используется
			//обычный вариант
			try {
				password = new String(md.digest(password.getBytes("UTF-8")), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				password = new String(md.digest(password.getBytes()));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			int attept = 0;
			while (attept < 2) {
				try {
					stat = cn.prepareStatement("select * from users where name=? AND password=?;");
					stat.setString(1, name);
					stat.setString(2, password);
					rs = stat.executeQuery();
					return rs != null && rs.next();
				} catch (SQLNonTransientConnectionException ex) {
			  		if (attept == 0 && DBHelper.reconnect(conParams))
			  			attept++;
			  		else
			  			throw ex;
			  	}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (stat != null)
					stat.close();
				if (rs != null)
					rs.close();
			} catch (SQLException | NullPointerException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**Проверяет, пуста ли таблица пользователей*/
	public static boolean isUsersEmpty() {
		Statement stat = null;
		ResultSet rs = null;
    	try {//Повтор предусмотрен для случая, когда переподключение было успешным
    		int attept = 0;
    		while (attept < 2) {
    			try {
    				stat = cn.createStatement();
    				rs = stat.executeQuery("select * from users;");
        			//Если таблица пользователей пуста, то возвращается true
        			return rs == null || !rs.next();
    			} catch (SQLNonTransientConnectionException ex) {
  		  		if (attept == 0 && DBHelper.reconnect(conParams)) {
  		  			attept++;
  		  			continue;
  		  		}
  		  		throw ex;
  		  	}
    		}
		} catch (SQLException e) {
		} finally {
			try {
				if (stat != null)
					stat.close();
				if (rs != null)
					rs.close();
			} catch (SQLException | NullPointerException e) {}
		}
		return false;
	}
	
	/**Определяет уровень доступа пользователя
	 * @param name имя пользователя
	 * @return если все хорошо, то 0 - админ или 1 - человек, занимающийся приборами,
	 * если нет - то -1, ошибка*/
	public static int getUserAccess(String name) {
		PreparedStatement stat = null;
		ResultSet rs = null;
    	try {//Повтор предусмотрен для случая, когда переподключение было успешным
    		int attept = 0;
    		while (attept < 2) {
    			try {
    				stat = cn.prepareStatement("select access from users where name=?;");
    				stat.setString(1, name);
    				rs = stat.executeQuery();
        			//Если пользователя нет, то возвращается -1
        			return rs != null && rs.next() ? rs.getInt(1) : -1;
    			} catch (SQLNonTransientConnectionException ex) {
  		  		if (attept == 0 && DBHelper.reconnect(conParams)) {
  		  			attept++;
  		  			continue;
  		  		}
  		  		throw ex;
  		  	}
    		}
		} catch (SQLException e) {
		} finally {
			try {
				stat.close();
				if (rs != null)
					rs.close();
			} catch (SQLException | NullPointerException e) {}
		}
		return -1;
	}
	
	public static void close() {
		try {
			if (cn != null)
				cn.close();
		} catch (SQLException ex) {};
	}
	
	
	/**Импорт отчетов с диска в БД*/
	public static void importRepsToDB() {
		try {
	  		int attept = 0;
	  		while (attept < 2) {
	  			try {
	  				importAddDeleteReportToDB(); //Отчеты добавления, удаления и редактирования приборов
	  				break;
	  			} catch (SQLNonTransientConnectionException ex) {
	  		  		if (attept == 0 && DBHelper.reconnect(conParams))
	  		  			attept++;
	  		  		else
	  		  			throw ex;
	  		  	}
	  		}
		} catch (IOException | SQLException ex) {
			return;
		}
		try {
			importTypicReportToDB(TYPECALL); //Отчеты о состоянии вызовов
		} catch (IOException | SQLException ex) {
		}
		try {
			importTypicReportToDB(TYPESMS); //Отчеты о состоянии SMS
		} catch (IOException | SQLException ex) {
		}
		try {
			importTypicReportToDB(TYPEUPD); //Отчеты о состоянии обновления
		} catch (IOException | SQLException ex) {
		}
		try {
			importTypicReportToDB(TYPESET); //Отчеты о состоянии изменения параметров
		} catch (IOException | SQLException ex) {
		}
		try {
			importGPRSReportToDB(); //Отчеты GPRS
		} catch (IOException | SQLException ex) {
		}
	}
	
	/**Читает все лог-файлы добавления, удаления и редактирования приборов
	 * и добавляет в БД отчеты
	 * @throws IOException, SQLException */
	private static void importAddDeleteReportToDB() throws FileNotFoundException,
	IOException, SQLException {
		File file = new File("reports\\devices_in_system\\");
		if (!file.exists())
			return;
		String[] dates = file.list();
		if (dates == null || dates.length == 0)
			return;
		byte[] b = new byte[1024];
		try {
			PreparedStatement prep = cn.prepareStatement("insert into devactions (date, action, imei, "
			    + "description, tc65, type, ip, port, phone1, phone2, timetable, otap)"
			    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
			//Для каждой даты добавления и удаления приборов
			for (String f : dates) {
				if (!f.endsWith(".log")) //Интересуют лишь лог-файлы
					continue;
				File date = new File(file.getPath() + "\\" + f);
				String begin = "";
				InputStream is = new FileInputStream(date);
				long prevDate = 0;
				String prevImei = "";
				do {
					try {
						int q = is.read(b);
						if (q < 0) //Пустой файл
							break;
						String piece = new String(b, 0, q, "UTF-8");
						//Начало = конец предыдущего суб-куска
						if (!begin.isEmpty())
							piece = begin + piece;
						//Кусок без перевода строки целиком становится началом следующего
						if (piece.lastIndexOf("\n") < 0) {
							begin = piece;
							continue;
						}
						//Вновь разрезаем, а начало сохраняем
						begin = piece.substring(piece.lastIndexOf("\n"), piece.length());
						piece = piece.substring(0, piece.lastIndexOf("\n"));
						String[] entries = piece.split("\n");
						//Засовывание каждой строки отчета в БД
						for (String c : entries) {
							String[] params = c.split(";", -1); //String.split не берет в расчет
							//пустые переменные на конце
							if (params.length != 12) //Отчеты программы должны иметь ровно этот набор параметров
								continue;
							//Порядок: {дата};{действие};{imei};{описание};{tc65};{тип интерфейса};{ip};{порт};
							//{телефон1};{телефон2};{расписание телефонов};{авто-обновление}
							boolean secondEdit = params[0].trim().isEmpty();
							if (secondEdit) { //Отчет о втором и последующем последовательном
							  					//редактировании: дата отсутствует
								prep.setLong(1, prevDate);
								prep.setInt(2, 2);
								prep.setString(3, prevImei);
							} else {
								prep.setLong(1, dt.parse(params[0].trim()).getTime());
								if (params[1].equals("2") || params[1].equals(ConfigurationFrame.language[20])) {
									//Если идет пачка последовательных редактирований, то первое запоминается,
									//а для остальных ставится то же время
									prevDate = dt.parse(params[0].trim()).getTime();
									prevImei = params[2];
								}
								try {
									prep.setInt(2, Integer.parseInt(params[1]));
								} catch (NumberFormatException e) { //Действие записано словом
									if (params[1].equals(ConfigurationFrame.language[20]))
										prep.setInt(2, 2);
									else if (params[1].equals(ConfigurationFrame.language[19]))
										prep.setInt(2, 1);
									else if (params[1].equals(ConfigurationFrame.language[18]))
										prep.setInt(2, 0);
									else
										continue;
								}
								prep.setString(3, params[2]);
							}
							prep.setString(4, params[3]);
							prep.setBoolean(5, params[4].equals("1"));
							prep.setBoolean(6, params[5].equals("IP"));
							//Отбрасываем префикс COM, если он есть
							prep.setString(7, params[6].startsWith("COM") ? params[6].substring(3) : params[6]);
							prep.setInt(8, params[7].startsWith("COM") ? Integer.parseInt(params[7].substring(3))
									: Integer.parseInt(params[7]));
							prep.setString(9, params[8]);
							prep.setString(10, params[9]);
							prep.setString(11, params[10]);
							prep.setString(12, params[11]);
							prep.addBatch();
						}
					} catch (SQLException | ParseException | NumberFormatException e) {
						e.printStackTrace();
					}
				} while (is.available() > 0);
				is.close();
				prep.executeBatch();
			}
			prep.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**Читает все нужные файлы отчетов
	 *  и добавляет в БД отчеты
	 * @param type тип отчетов
	 * @throws IOException, SQLException */
	private static void importTypicReportToDB(int type) throws IOException, SQLException {
		//Выбираем папку отчетов
		File file;
		switch(type) {
		case TYPECALL: //Отчеты о состоянии вызовов
			file = new File("reports\\remotecontrol\\calls\\");
			break;
		case TYPESMS: //Отчеты о состоянии SMS
			file = new File("reports\\remotecontrol\\sms\\");
			break;
		case TYPEUPD: //Отчеты о состоянии обновления
			file = new File("reports\\remotecontrol\\upd\\");
			break;
		case TYPESET: //Отчеты о состоянии изменения параметров
			file = new File("reports\\remotecontrol\\settings\\");
			break;
		default:
			return;
		}
		if (!file.exists())
			return;
		String[] dates = file.list();
		if (dates == null || dates.length == 0)
			return;
		byte[] b = new byte[1024];
		PreparedStatement prep;
		switch (type) {
		case TYPECALL: //Отчеты о состоянии вызовов
			prep = cn.prepareStatement("insert into calls (date, imei, description, result) values (?, ?, ?, ?);");
			break;
		case TYPESMS: //Отчеты о состоянии SMS
			prep = cn.prepareStatement("insert into sms (date, imei, description, result) values (?, ?, ?, ?);");
			break;
		case TYPEUPD: //Отчеты о состоянии обновления
			prep = cn.prepareStatement("insert into firm (date, imei, description, result) values (?, ?, ?, ?);");
			break;
		case TYPESET: //Отчеты о состоянии изменения параметров
			prep = cn.prepareStatement("insert into `set` (date, imei, description, result) values (?, ?, ?, ?);");
			break;
		default:
			return;
		}
		for (String f : dates) {
			if (!f.endsWith(".log")) //Интересуют лишь лог-файлы
				continue;
			File date = new File(file.getPath() + "\\" + f);
			String begin = "";
			InputStream is = new FileInputStream(date);
			do {
				try {
					int q = is.read(b);
					if (q < 0) //Пустой файл
						break;
					String piece = new String(b, 0, q, "UTF-8");
					//Начало = конец предыдущего суб-куска
					if (!begin.isEmpty())
						piece = begin + piece;
					//Кусок без перевода строки целиком становится началом следующего
					if (piece.lastIndexOf("\n") < 0) {
						begin = piece;
						continue;
					}
					//Вновь разрезаем, а начало сохраняем
					begin = piece.substring(piece.lastIndexOf("\n"), piece.length());
					piece = piece.substring(0, piece.lastIndexOf("\n"));
					String[] entries = piece.split("\n");
					//Засовывание каждой строки отчета в БД
					for (String c : entries) {
						String[] params = c.split(";", -1); //String.split не берет в расчет пустые переменные на конце
						if (params.length != 4) //Отчеты имеют формат: "{дата};{imei};{описание};{результат}"
							continue;
						prep.setLong(1, dt.parse(params[0]).getTime());
						prep.setString(2, params[1]);
						prep.setString(3, params[2]);
						prep.setInt(4, Integer.parseInt(params[3]));
						prep.addBatch();
					}
				} catch (SQLException | ParseException | NumberFormatException e) {
					e.printStackTrace();
				}
			} while (is.available() > 0);
			is.close();
		}
		prep.executeBatch();
		prep.close();
	}
	
	/**Вносит в базу отчеты GPRS (отдельная функция в связи с особенностями форматирования)
	 * @throws FileNotFoundException, IOException, SQLException*/
	private static void importGPRSReportToDB() throws SQLException, FileNotFoundException, IOException {
		File file = new File("reports\\gprs\\");
		if (!file.exists())
			return;
		String[] dates = file.list();
		if (dates == null || dates.length == 0)
			return;
		PreparedStatement prep = cn.prepareStatement("insert into gprs (conndate, imei, `signal`, "
				+ "balance, sim, disdate, traffic) values (?, ?, ?, ?, ?, ?, ?);");
		byte[] b = new byte[1024];
		for (String date : dates) {
			//Список IMEI-логов внутри конкретной даты
			File month = new File(file.getPath() + "\\" + date);
			String[] ims = month.list();
			if (ims == null || ims.length == 0)
				continue;
			for (String imei : ims) {
				if (!imei.endsWith(".log")) //Интересуют лишь лог-файлы
					continue;
				File im = new File(month.getPath() + "\\" + imei);
				String realImei = imei.substring(0, imei.indexOf(".log"));
				String begin = "";
				InputStream is = new FileInputStream(im);
				do {
					try {
						int q = is.read(b);
						if (q < 0) //Пустой файл
							break;
						String piece = new String(b, 0, q, "UTF-8");
						//Начало = конец предыдущего суб-куска
						if (!begin.isEmpty())
							piece = begin + piece;
						//Кусок без перевода строки целиком становится началом следующего
						if (piece.lastIndexOf("\n") < 0) {
							begin = piece;
							continue;
						}
						//Вновь разрезаем, а начало сохраняем
						begin = piece.substring(piece.lastIndexOf("\n"), piece.length());
						piece = piece.substring(0, piece.lastIndexOf("\n"));
						String[] entries = piece.split("\n");
						//Засовывание каждой строки отчета в БД
						for (String c : entries) {
							if (!c.isEmpty()) {
								String[] params = c.split(";", -1);
								if (params.length == 6) { //{сигнал};{баланс};{дата передачи};
									//{sim?};{дата отключения};{трафик}
									prep.setLong(1, dt.parse(params[2]).getTime());
									prep.setString(2, realImei);
									prep.setInt(3, Integer.parseInt(params[0]));
									prep.setBoolean(5, params[3].equals("0"));
									if (!params[1].isEmpty())
										prep.setDouble(4, Double.parseDouble(params[1]));
									else
										prep.setNull(4, Types.FLOAT);
									prep.setLong(6, dt.parse(params[4]).getTime());
									prep.setInt(7, Integer.parseInt(params[5]));
									prep.addBatch();
								} else if (params.length == 2) { //{дата отключения};{трафик}
									prep.setNull(1, Types.INTEGER);
									prep.setString(2, realImei);
									prep.setNull(3, Types.INTEGER);
									prep.setNull(4, Types.FLOAT);
									prep.setNull(5, Types.BOOLEAN);
									prep.setLong(6, dt.parse(params[0]).getTime());
									prep.setInt(7, Integer.parseInt(params[1]));
									prep.addBatch();
								} else if (params.length == 4) { //{сигнал};{баланс};{дата передачи};{sim}
									prep.setLong(1, dt.parse(params[2]).getTime());
									prep.setString(2, realImei);
									prep.setInt(3, Integer.parseInt(params[0]));
									prep.setBoolean(5, params[3].equals("0"));
									if (!params[1].isEmpty())
										prep.setDouble(4, Double.parseDouble(params[1]));
									else
										prep.setNull(4, Types.FLOAT);
									prep.setNull(6, Types.INTEGER);
									prep.setNull(7, Types.INTEGER);
									prep.addBatch();
								}
							}
						}
					} catch (SQLException | ParseException | NumberFormatException e) {
					}
				} while (is.available() > 0);
				is.close();
			}
		}
		prep.executeBatch();
		prep.close();
	}
}
