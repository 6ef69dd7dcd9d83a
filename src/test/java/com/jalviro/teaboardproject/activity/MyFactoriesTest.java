// Factories and their transactions: the sample factory list and the transactions screen a row opens.
package com.jalviro.teaboardproject.activity;

import app.test.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyFactoriesTest extends AppTest {

    @Test
    public void listsTheSampleFactoriesAndARowOpensTheTransactions() {
        MyFactories factories = start(MyFactories.class);
        // MyFactories lists 20 sample factories, "Test Factory 0" to "Test Factory 19", each with
        // the initial T.
        assertEquals(20, factories.factoriesList.getChildCount());
        assertEquals("T\nTest Factory 0\n\n", texts(factories.factoriesList.getChildAt(0)));
        assertEquals("T\nTest Factory 19\n\n", texts(factories.factoriesList.getChildAt(19)));

        // Tapping a row, here the fourth, opens TransactionsUI with 20 sample transactions,
        // "TestTrans0" to "TestTrans19", each dated "20 Jul".
        tap(factories.factoriesList.getChildAt(3));
        TransactionsUI transactions = next(TransactionsUI.class);
        assertEquals(20, transactions.recyclerView.getChildCount());
        assertEquals("TestTrans0\n20 Jul\n", texts(transactions.recyclerView.getChildAt(0)));
        assertEquals("TestTrans19\n20 Jul\n", texts(transactions.recyclerView.getChildAt(19)));
    }
}
