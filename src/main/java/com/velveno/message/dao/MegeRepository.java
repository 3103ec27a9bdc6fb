/*
 * Wraps a per-user Room MessageDatabase behind a lazily created singleton and exposes its message
 * and tag DAOs. The database file name is DB_NAME plus the string stored under the spUtils
 * preference key, which defaults to "0", so each stored user value gets its own file. Inserts and
 * updates run in AsyncTask background tasks, while reads and tag-row seeding run on the calling
 * thread, which allowMainThreadQueries permits. deStroyDB closes the database and clears the
 * singleton, so the next getInstance opens a fresh one.
 */
package com.velveno.message.dao;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.velveno.base.utils.ActivityUtils;
import com.velveno.base.utils.SpUtils;
import com.velveno.message.bean.MsgeBean;
import com.velveno.message.bean.TegBean;

import java.util.List;

public class MegeRepository {

  private MessageDatabase noteDatabase;

  private volatile static MegeRepository instance;

  private static final SpUtils spUtils = new SpUtils<>("loginUser", "");

  private String DB_NAME = "db_msg_version20200805_";

  public static MegeRepository getInstance() {
    // Uses the current top activity as the context; the constructor keeps only its application
    // context.
    return getInstance(ActivityUtils.INSTANCE.getTopActivity());
  }

  private MegeRepository(Context context) {
    // For example, a stored value of 42 gives a database named DB_NAME followed by 42.
    String name = (String) spUtils.getPreferen().getString(spUtils.getName(), "0");
    this.noteDatabase = Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class, DB_NAME + name)
        .allowMainThreadQueries()
        .build();
  }


  public static MegeRepository getInstance(Context context) {
    // Double-checked locking; the volatile field makes the fully built instance visible to other
    // threads. Once an instance exists, the context passed on later calls is ignored.
    if (instance == null) {

      synchronized (MegeRepository.class) {
        if (instance == null) {
          instance = new MegeRepository(context);
        }
      }
    }
    return instance;
  }

  public void deStroyDB() {
    if (noteDatabase != null) {
      noteDatabase.close();
      // Clearing instance lets a later getInstance build a new repository that opens the database
      // under whatever user value is stored at that time.
      instance = null;
      noteDatabase = null;
    }
  }


  public MessageDao getMessageDao() {
    // Null once deStroyDB has closed the database.
    if(noteDatabase==null){
      return null;
    }
    return this.noteDatabase.messageDao();
  }

  public void insertTask(String title, String description, String orderId, String type, String customerId) {

    final MsgeBean msgeBean = MsgeBean.MsgeBean(title, description, orderId, type, customerId);
    // The DAO is fetched on the calling thread before the task starts, whereas the four-argument
    // overload fetches it inside the background task.
    final MessageDao messageDao = getMessageDao();
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        messageDao.insertTask(msgeBean);
        return null;
      }
    }.execute();
  }

  public void insertTask(String title, String description, String orderId, String type) {
    final MsgeBean msgeBean = MsgeBean.MsgeBean(title, description, orderId, type);
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        getMessageDao().insertTask(msgeBean);
        return null;
      }
    }.execute();
  }


  public void updateTask(final MsgeBean msgeBean) {

    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        getMessageDao().updateMsges(msgeBean);
        return null;
      }
    }.execute();
  }

  public LiveData<List<MsgeBean>> getGSTasks() {
    // Selects messages whose userFaceId matches "1"; getPTTasks uses "0".
    return getMessageDao().fetchGSTasks("1");
  }

  public LiveData<List<MsgeBean>> getTasks() {
    return getMessageDao().fetchAllTasks();
  }

  public LiveData<List<MsgeBean>> getPTTasks() {
    return getMessageDao().fetchPTTasks("0");
  }

  public LiveData<Integer> getTaskSize() {
    return getMessageDao().getTaskSize();
  }

  public MsgeBean getTaskById(int id) {
    return getMessageDao().getTaskBean(id);
  }


  public TegDao getTegDao() {
    if (noteDatabase == null) {
      return null;
    }
    return noteDatabase.tegDao();
  }

  public LiveData<TegBean> getSize(String type) {
    // On first use, seeds a zero-count row for this type synchronously on the calling thread, so
    // the returned LiveData has a row to observe.
    TegBean tegBean = getTegBean(type);
    if (tegBean == null) {
      getTegDao().insertBean(new TegBean(type, 0));
    }
    return getTegDao().getList(type);
  }

  public LiveData<TegBean> getServerSize() {

    // Same seeding as getSize, for the fixed type "2"; getAEFISize does the same for "3".
    TegBean tegBean = getTegBean("2");
    if (tegBean == null) {
      getTegDao().insertBean(new TegBean("2", 0));
    }
    return getTegDao().getList("2");
  }

  public TegBean getTegBean(String type) {
    return getTegDao().getBean(type);
  }

  public LiveData<TegBean> getAEFISize() {
    TegBean tegBean = getTegBean("3");
    if (tegBean == null) {
      getTegDao().insertBean(new TegBean("3", 0));
    }
    return getTegDao().getList("3");
  }
}
