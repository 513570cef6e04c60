/*
 * Stores and looks up access tokens per enterprise code in the ORMLite-backed Token table. Every
 * read sorts by id descending with a limit of one, so the most recently inserted row wins.
 * saveToken turns a blank code into a default code, uses findByEnterpriseCode to find the newest
 * matching row, updates that row or creates a new one, and then logs every row.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.TokenDBModel;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

public class TokenDao {
    /**
     * Assigned once in the constructor from the shared helper; every method queries and writes
     * through it.
     */
    private Dao<TokenDBModel, Integer> dao;

    public TokenDao(Context context) {
        try {
            DatabaseHelper2 databaseHelper = DatabaseHelper2.getInstance(context);
            dao = databaseHelper.getDao();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @SneakyThrows
    public TokenDBModel findByEnterpriseCode(String enterpriseCode) throws SQLException {
        LogUtil.i("ALCT", "queryToken, enterpriseCode is " + enterpriseCode);
        QueryBuilder<TokenDBModel, Integer> builder = dao.queryBuilder();
        builder.limit(1L);

        // A null or empty code adds no where clause, so the newest token of any enterprise comes
        // back.
        if (!StringUtil.isEmpty(enterpriseCode)) {
            builder.where().eq("enterpriseCode", enterpriseCode);
        }

        // With rows id 3 and 5 for code E1 and id 7 for E2, a lookup of E1 returns id 5 and an
        // empty lookup returns id 7.
        builder.orderBy("id", false);
        List<TokenDBModel> tokenDBModelList = dao.query(builder.prepare());

        // Returns null when nothing matches, and saveToken uses that null to choose between insert
        // and update.
        if (tokenDBModelList != null && tokenDBModelList.size() > 0) {
            return tokenDBModelList.get(0);
        }

        return null;
    }

    @SneakyThrows
    public String getLatestEnterpriseCode() throws SQLException {
        LogUtil.i("ALCT", "queryEnterpriseCode");
        QueryBuilder<TokenDBModel, Integer> builder = dao.queryBuilder();
        // Returns the code of the newest row in the table, or an empty string rather than null
        // when the table is empty.
        builder.limit(1L).orderBy("id", false);
        List<TokenDBModel> tokenDBModelList = dao.query(builder.prepare());

        if (tokenDBModelList != null
                && tokenDBModelList.size() > 0
                && tokenDBModelList.get(0) != null){
            return tokenDBModelList.get(0).getEnterpriseCode();
        }

        return "";
    }

    @SneakyThrows
    public void saveToken(String enterpriseCode, String token, Date expiryDate, String refreshToken) throws SQLException {
        // The lookup uses the resolved code, so a blank code matches only the "E0000000" row.
        String localEnterpriseCode = enterpriseCode;

        // Tokens without an enterprise code are stored under the default code
        if (StringUtil.isBlank(localEnterpriseCode)){
            localEnterpriseCode = "E0000000";
        }
        TokenDBModel tokenDBModel = findByEnterpriseCode(localEnterpriseCode);

        // A fetched row keeps its id and enterpriseCode, so only the token, expiry and refresh
        // token change.
        if (tokenDBModel == null){
            tokenDBModel = new TokenDBModel(localEnterpriseCode, token, expiryDate, refreshToken);
        } else {
            tokenDBModel.setToken(token);
            tokenDBModel.setExpiryDate(expiryDate);
            tokenDBModel.setRefreshToken(refreshToken);
        }

        // A new model still has id 0 and is inserted with a generated id, while a fetched model
        // carries its id and updates that row.
        dao.createOrUpdate(tokenDBModel);

        logAllTokens();
    }

    @SneakyThrows
    public void deleteAllTokens() throws SQLException {
        LogUtil.i("ALCT", "Delete all token");
        // Deletes every row but keeps the table itself.
        TableUtils.clearTable(dao.getConnectionSource(), TokenDBModel.class);
    }

    /**
     * Delete a token
     * @param tokenDBModel the token to delete
     */
    @SneakyThrows
    public void deleteToken(TokenDBModel tokenDBModel) throws SQLException {
        // ORMLite matches the row to delete by the model's id.
        dao.delete(tokenDBModel);
    }

    /**
     * Runs after each save as a debug trace, and it prints through toString, which leaves out both
     * tokens.
     */
    @SneakyThrows
    private void logAllTokens() {
        List<TokenDBModel> tokenDBModelList = dao.queryForAll();

        if (tokenDBModelList != null) {
            for (TokenDBModel tokenDBModel : tokenDBModelList) {
                LogUtil.d("ALCT", "queryAll... tokenDBModel: " + tokenDBModel);
            }
        } else {
            LogUtil.d("ALCT", "no token in local db.");
        }
    }
}
