/*
 * Local access for Expense rows. parentType Event makes the inherited queries reach the user by
 * joining through the owning Event.
 */
package com.belnerel.steps.dataAccess.local;

import com.belnerel.steps.model.local.Expense;

public class ExpenseDAO extends LocalEntityDAO {

    private static ExpenseDAO instance;

    public ExpenseDAO() {
        this.entityClass = Expense.class;
        this.syncTypeName = "Expense";
        this.parentType = "Event";
    }

    public static ExpenseDAO getInstance() {
        if (instance == null) {
            instance = new ExpenseDAO();
        }
        return instance;
    }

}
